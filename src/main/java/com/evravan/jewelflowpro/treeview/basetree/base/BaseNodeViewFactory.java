package com.evravan.jewelflowpro.treeview.basetree.base;

import android.view.View;

/**
 * Makes the row binder for a tree level. TreeView also calls it once per level with a plain
 * empty View, only to read getLayoutId(), so a binder must accept a view without its children.
 */
public abstract class BaseNodeViewFactory {

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
