package com.evravan.jewelflowpro.treeview.basetree.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evravan.jewelflowpro.treeview.basetree.TreeNode;

/**
 * The row of one tree node: its layout and how a node is shown in it.
 */
public abstract class BaseNodeViewBinder extends RecyclerView.ViewHolder {

    public BaseNodeViewBinder(View itemView) {
        super(itemView);
    }

    /**
     * The layout of this row; TreeView inflates it and passes the view to the factory.
     */
    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    /**
     * Called after a tap expanded or collapsed the node of this row.
     */
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }
}
