/*
 * Binds one second-level tree row. It finds the name label, count badge and arrow icon once. It
 * then refreshes them from each TreeNode in bindView and animates the arrow in onNodeToggled.
 * Theme colors are built from the SingletonClass settings as each binder is constructed, and the
 * getters supply the row layout and checkbox ids.
 */
package com.evravan.jewelflowpro.treeview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.treeview.basetree.TreeNode;
import com.evravan.jewelflowpro.treeview.basetree.base.CheckableNodeViewBinder;

public class SecondLevelNodeViewBinder extends CheckableNodeViewBinder {

    /**
     * Entries 0, 1 and 2 of each string array become red, green and blue after trimming. Any
     * unparsable entry throws NumberFormatException while constructing the binder.
     */
    int navigationBg =Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
    int colorprimary =Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
    int menutextcolor=Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchMenuTextColor()[2].trim()));
    TextView textView;

    TextView textCount;
    ImageView imageView;
    Context ctx;
    public SecondLevelNodeViewBinder(View itemView,Context context) {
        super(itemView);

        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        textCount = (TextView) itemView.findViewById(R.id.count);
        imageView = (ImageView) itemView.findViewById(R.id.arrow_img);
        ctx=context;
    }

    @Override
    public void bindView(TreeNode node) {
        textView.setText(node.getValue().toString());
        // A count equal to "0" removes the badge from layout. Any other count is shown between
        // spaces, so 7 becomes " 7 ".
        if(node.getCount().toString().equals("0"))
        {
            textCount.setVisibility(View.GONE);
        }
        else {
            textCount.setVisibility(View.VISIBLE);
            textCount.setText(" "+node.getCount().toString()+" ");

            // SRC_IN swaps the badge background's color for the primary color but keeps its
            // outline; the padding of 10 is raw pixels.
            textCount.getBackground().setColorFilter(colorprimary, PorterDuff.Mode.SRC_IN);
            textCount.setPadding(10,10,10,10);
        }
        // Padding and image are set on both paths, so a view previously showing the other node
        // type is fully overwritten: a dot with an 8 dp inset for leaves, an unpadded arrow
        // otherwise.
        if (node.getIs_leaf()) {
            imageView.setImageResource(R.drawable.circle2);
            int m=getPixelsInDP(8);
            imageView.setPadding(m,m,m,m);
        } else {
            imageView.setPadding(0,0,0,0);
            imageView.setImageResource(R.drawable.ic_keyboard_arrow_right_white_24px);
            // Applied directly so a newly bound row matches the node's state without playing an
            // animation.
            imageView.setRotation(node.isExpanded() ? 90 : 0);
        }
    }

    /**
     * Animates the arrow over 200 ms to 90 for expand and 0 for collapse.
     */
    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand) {
            imageView.animate().rotation(90).setDuration(200).start();
        } else {
            imageView.animate().rotation(0).setDuration(200).start();
        }
    }
    /**
     * Scales dp by the screen density and truncates; with density 2.0, 8 dp yields 16 px.
     */
    private int getPixelsInDP(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,value,this.ctx.getResources().getDisplayMetrics());

    }
    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_second_level;
    }
}
