/*
 * Keeps visibleNodes, a flat list that mirrors the expanded parts of the TreeNode tree. It is
 * rebuilt from root on construction and on refresh, and is patched in place when a row is tapped.
 * A tap either expands or collapses a parent, splicing its visible descendants in or out with
 * range notifications, or passes a childless node to the TreeView's listener. Checkable binders
 * also get a checkbox whose state is pushed down the node's whole subtree.
 */
package com.evravan.jewelflowpro.treeview.basetree;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.evravan.jewelflowpro.treeview.basetree.base.BaseNodeViewBinder;
import com.evravan.jewelflowpro.treeview.basetree.base.BaseNodeViewFactory;
import com.evravan.jewelflowpro.treeview.basetree.base.CheckableNodeViewBinder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the nodes of a tree that are visible (the root's children, and the children of every
 * expanded visible node), in tree order, one row each. The view type of a row is its level.
 */
class TreeViewAdapter extends RecyclerView.Adapter<BaseNodeViewBinder> {

    private Context context;
    private TreeNode root;
    private BaseNodeViewFactory baseNodeViewFactory;
    private TreeView treeView;
    /**
     * Must match what visibleDescendants(root) returns. toggle relies on a node's visible
     * descendants sitting directly after it.
     */
    private List<TreeNode> visibleNodes = new ArrayList<>();
    /**
     * Layout id per level, read once from a binder made on an empty View.
     */
    private SparseIntArray layoutIds = new SparseIntArray();

    TreeViewAdapter(Context context, TreeNode root, BaseNodeViewFactory baseNodeViewFactory, TreeView treeView) {
        this.context = context;
        this.root = root;
        this.baseNodeViewFactory = baseNodeViewFactory;
        this.treeView = treeView;
        visibleNodes.addAll(visibleDescendants(root));
    }

    void refresh() {
        visibleNodes.clear();
        visibleNodes.addAll(visibleDescendants(root));
        notifyDataSetChanged();
    }

    /**
     * Depth-first, with the parent before its children, descending only into expanded nodes.
     * Collapsed nodes keep their children's expanded flags, so reopening one restores its open
     * subtrees. Example: root with A (expanded, children A1 and A2) and B gives [A, A1, A2, B].
     */
    private static List<TreeNode> visibleDescendants(TreeNode node) {
        List<TreeNode> list = new ArrayList<>();
        for (TreeNode child : node.getChildren()) {
            list.add(child);
            if (child.isExpanded()) {
                list.addAll(visibleDescendants(child));
            }
        }
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        return visibleNodes.get(position).getLevel();
    }

    @Override
    public BaseNodeViewBinder onCreateViewHolder(ViewGroup parent, int level) {
        // 0 is the missing-key value of SparseIntArray, so the probe binder is made once per
        // level. A real layout id of 0 would be probed again on every call.
        int layoutId = layoutIds.get(level, 0);
        if (layoutId == 0) {
            // The throwaway View exists only so a binder can be built and asked for its layout id.
            layoutId = baseNodeViewFactory.getNodeViewBinder(new View(context), level).getLayoutId();
            layoutIds.put(level, layoutId);
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return baseNodeViewFactory.getNodeViewBinder(view, level);
    }

    @Override
    public void onBindViewHolder(final BaseNodeViewBinder holder, int position) {
        final TreeNode treeNode = visibleNodes.get(position);
        holder.bindView(treeNode);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time, not when the row was bound, because toggles
                // shift rows after binding. NO_POSITION means the row is being removed.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                TreeNode node = visibleNodes.get(pos);
                if (node.hasChild()) {
                    toggle(node, pos);
                    // The binder hears the new state after the flag and the list have both
                    // changed.
                    holder.onNodeToggled(node, node.isExpanded());
                } else if (treeView.onNodeClickListener != null) {
                    treeView.onNodeClickListener.onNodeClick(node);
                }
            }
        });

        if (holder instanceof CheckableNodeViewBinder) {
            View checkable = holder.itemView.findViewById(((CheckableNodeViewBinder) holder).getCheckableViewId());
            if (checkable instanceof CompoundButton) {
                final CompoundButton checkBox = (CompoundButton) checkable;
                checkBox.setChecked(treeNode.isSelected());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Selection spreads to every descendant, hidden ones included. The full
                        // redraw updates the checkboxes of the visible rows it touched.
                        setSelected(treeNode, checkBox.isChecked());
                        notifyDataSetChanged();
                    }
                });
            }
        }
    }

    private void toggle(TreeNode node, int position) {
        if (node.isExpanded()) {
            // Example: a node at position 2 with 3 visible descendants removes rows 3 to 5. Deeper
            // nodes that were open count too.
            int count = visibleDescendants(node).size();
            node.setExpanded(false);
            visibleNodes.subList(position + 1, position + 1 + count).clear();
            notifyItemRangeRemoved(position + 1, count);
        } else {
            node.setExpanded(true);
            List<TreeNode> shown = visibleDescendants(node);
            // The rows go directly after the parent. Nested children that stayed expanded come
            // back with them.
            visibleNodes.addAll(position + 1, shown);
            notifyItemRangeInserted(position + 1, shown.size());
        }
    }

    /**
     * Recurses once per level of the subtree, so very deep trees use deep call stacks.
     */
    private static void setSelected(TreeNode node, boolean selected) {
        node.setSelected(selected);
        for (TreeNode child : node.getChildren()) {
            setSelected(child, selected);
        }
    }

    @Override
    public int getItemCount() {
        // Only visible rows count; the children of collapsed nodes are not rows.
        return visibleNodes.size();
    }
}
