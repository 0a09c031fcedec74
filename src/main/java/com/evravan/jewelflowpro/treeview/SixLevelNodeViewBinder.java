/*
 * Binds one tree node to a list row that shows the node's name, a count badge and an arrow or dot
 * icon. It also rotates the arrow when the node is expanded or collapsed. Badge and theme colors
 * come from RGB strings held by the shared SingletonClass instance. The constructor finds the
 * row's views once, and each bindView call then updates them for the node being shown.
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

public class SixLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    TextView textCount;
    ImageView imageView;
    Context ctx;

    /**
     * Each color is built from three trimmed strings, read as red, green and blue, when the binder
     * is created; Integer.parseInt throws NumberFormatException if any entry is not a whole
     * number.
     */
    int navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
    int colorprimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));
    int menuHeaderColor = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchMenuHeaderColor()[2].trim()));

    public SixLevelNodeViewBinder(View itemView, Context ctx) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        textCount = itemView.findViewById(R.id.count);
        imageView = itemView.findViewById(R.id.arrow_img);
        this.ctx = ctx;
    }

    @Override
    public void bindView(TreeNode treeNode) {

        textView.setText(treeNode.getValue().toString());
        // The count is compared as the string "0", and GONE removes the badge from the layout
        // rather than leaving an empty gap.
        if (treeNode.getCount().toString().equals("0")) {
            textCount.setVisibility(View.GONE);
        } else {
            textCount.setVisibility(View.VISIBLE);
            textCount.setText(" " + treeNode.getCount().toString() + " ");
            // SRC_IN keeps the shape of the badge background but paints it in the primary color.
            textCount.getBackground().setColorFilter(colorprimary, PorterDuff.Mode.SRC_IN);
            textCount.setPadding(10, 10, 10, 10);
        }

        // A leaf gets a dot with 8dp of padding on every side; a parent gets an arrow with no
        // padding, so padding left over from an earlier leaf bind does not carry over.
        if (treeNode.getIs_leaf()) {
            imageView.setImageResource(R.drawable.circle2);
            imageView.setPadding(getPixelsInDP(8), getPixelsInDP(8), getPixelsInDP(8), getPixelsInDP(8));


        } else {
            imageView.setPadding(0, 0, 0, 0);
            imageView.setImageResource(R.drawable.ic_keyboard_arrow_right_white_24px);
            // 90 degrees points the arrow down for an expanded node, and 0 points it right for a
            // collapsed one.
            imageView.setRotation(treeNode.isExpanded() ? 90 : 0);

        }
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand) {
            // Animates to the same angles that bindView sets, over 200 ms.
            imageView.animate().rotation(90).setDuration(200).start();
        } else {
            imageView.animate().rotation(0).setDuration(200).start();

        }
    }

    /**
     * Converts dp to pixels using the screen density; for example, 8 at density 2.0 gives 16, and
     * the cast drops any fraction.
     */
    private int getPixelsInDP(int pixelsValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixelsValue,
                ctx.getResources().getDisplayMetrics());
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_six_level;
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }
}
