package com.evravan.jewelflowpro.treeview.basetree;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of a tree shown by TreeView. The value's toString() is the node's name, the count is
 * shown as a badge (hidden for "0"), and a leaf gets a dot instead of an arrow. The root, made
 * with root(), is not shown; its children are level 0.
 */
public class TreeNode {

    private Object value;
    private Object count = "0";
    private boolean is_leaf = true;
    private boolean leafSet = false;
    private int level;
    private TreeNode parent;
    private List<TreeNode> children = new ArrayList<>();
    private boolean expanded;
    private boolean selected;
    private Object tag;

    public TreeNode(Object value) {
        this.value = value;
    }

    public TreeNode(Object value, Object count, boolean is_leaf) {
        this.value = value;
        setCount(count);
        setIs_leaf(is_leaf);
    }

    /**
     * The invisible node at the top of a tree; the nodes added to it are level 0.
     */
    public static TreeNode root() {
        TreeNode root = new TreeNode(null);
        root.setLevel(-1);
        root.setExpanded(true);
        return root;
    }

    /**
     * Adds the node, with its own children, one level below this one.
     */
    public void addChild(TreeNode treeNode) {
        children.add(treeNode);
        treeNode.setParent(this);
        treeNode.setLevel(level + 1);
        if (!leafSet) {
            is_leaf = false;
        }
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean hasChild() {
        return !children.isEmpty();
    }

    public Object getValue() {
        return value;
    }

    public Object getCount() {
        return count;
    }

    /**
     * The badge text; null counts as "0".
     */
    public void setCount(Object count) {
        this.count = count == null ? "0" : count;
    }

    /**
     * True unless children were added or setIs_leaf(false) was called.
     */
    public boolean getIs_leaf() {
        return is_leaf;
    }

    public void setIs_leaf(boolean is_leaf) {
        this.is_leaf = is_leaf;
        leafSet = true;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Sets this node's level and moves its children along below it.
     */
    public void setLevel(int level) {
        this.level = level;
        for (TreeNode child : children) {
            child.setLevel(level + 1);
        }
    }

    public TreeNode getParent() {
        return parent;
    }

    public void setParent(TreeNode parent) {
        this.parent = parent;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Any object the screen wants to keep with the node, for example the Category it shows.
     */
    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }
}
