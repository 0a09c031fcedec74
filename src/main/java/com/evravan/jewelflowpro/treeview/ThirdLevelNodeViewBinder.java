/*
 * Binds one tree node to a row that shows its name and a count badge, with no arrow icon. It
 * inflates the item_seven_level layout and reuses the checkbox handling of its parent class.
 */
package com.evravan.jewelflowpro.treeview;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.helper.SingletonClass;
import com.evravan.jewelflowpro.treeview.basetree.TreeNode;
import com.evravan.jewelflowpro.treeview.basetree.base.CheckableNodeViewBinder;

public class ThirdLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    TextView textCount;

    /**
     * Each color is built when the binder is created from the red, green and blue strings in
     * SingletonClass; a string that is not a number throws NumberFormatException.
     */
    int navigationBg = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchNavBgColor()[2].trim()));
    int colorprimary = Color.rgb(Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[0].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[1].trim()),
            Integer.parseInt(SingletonClass.getinstance().fetchBtnForePrimaryColor()[2].trim()));

    public ThirdLevelNodeViewBinder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        textCount = itemView.findViewById(R.id.count);
    }

    @Override
    public void bindView(TreeNode treeNode) {

        textView.setText(treeNode.getValue().toString());
        // The count is compared as text, so only an exact "0" hides the badge; GONE also frees the
        // space it took.
        if (treeNode.getCount().toString().equals("0")) {
            textCount.setVisibility(View.GONE);
        } else {
            textCount.setVisibility(View.VISIBLE);
            textCount.setText(" " + treeNode.getCount().toString() + " ");
            // SRC_IN tints the badge background with the primary color while keeping its shape.
            textCount.getBackground().setColorFilter(colorprimary, PorterDuff.Mode.SRC_IN);
            textCount.setPadding(10, 10, 10, 10);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_seven_level;
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }
}
