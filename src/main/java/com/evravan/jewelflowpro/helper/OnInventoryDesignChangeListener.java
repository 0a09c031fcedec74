package com.evravan.jewelflowpro.helper;

/**
 * Told when the drawer switches between the design master and the inventory master.
 */
public interface OnInventoryDesignChangeListener {
    void OnInventoryDesignChange();
}
