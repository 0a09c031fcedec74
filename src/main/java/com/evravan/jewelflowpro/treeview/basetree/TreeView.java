package com.evravan.jewelflowpro.treeview.basetree;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evravan.jewelflowpro.treeview.basetree.base.BaseNodeViewFactory;

/**
 * Shows a tree of TreeNodes as an expandable list in a RecyclerView.
 *
 * Usage:
 * <pre>
 *   TreeNode root = TreeNode.root();
 *   TreeNode node = new TreeNode(category.cat_name, category.count, isLeaf); // or setCount/setIs_leaf
 *   node.setTag(category);                  // optional: keep the model with the node
 *   root.addChild(node);                    // levels follow the nesting: root's children are 0
 *   TreeView treeView = new TreeView(root, context, new CategoryNodeViewFactory(context));
 *   treeView.setOnNodeClickListener(...);   // taps on nodes without children
 *   container.addView(treeView.getView());
 * </pre>
 * A tap on a node with children expands or collapses it.
 */
public class TreeView {

    /**
     * Told when a node without children is tapped.
     */
    public interface OnNodeClickListener {
        void onNodeClick(TreeNode treeNode);
    }

    private TreeNode root;
    private Context context;
    private BaseNodeViewFactory baseNodeViewFactory;
    private RecyclerView rootView;
    private TreeViewAdapter adapter;
    OnNodeClickListener onNodeClickListener;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory baseNodeViewFactory) {
        this.root = root;
        this.context = context;
        this.baseNodeViewFactory = baseNodeViewFactory;
    }

    /**
     * The RecyclerView that shows the tree; made on the first call.
     */
    public View getView() {
        if (rootView == null) {
            rootView = new RecyclerView(context);
            rootView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new TreeViewAdapter(context, root, baseNodeViewFactory, this);
            rootView.setAdapter(adapter);
        }
        return rootView;
    }

    public void setOnNodeClickListener(OnNodeClickListener onNodeClickListener) {
        this.onNodeClickListener = onNodeClickListener;
    }

    /**
     * Shows the tree again after nodes were added, removed or changed.
     */
    public void refreshTreeView() {
        if (adapter != null) {
            adapter.refresh();
        }
    }
}
