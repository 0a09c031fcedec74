package com.evravan.jewelflowpro.treeview.basetree.base;

import android.view.View;

/**
 * A row with a CheckBox: it shows the node's selection, and a tap on it selects or unselects the
 * node with everything below it.
 */
public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    /**
     * The id of the CheckBox in the row's layout.
     */
    public abstract int getCheckableViewId();
}
