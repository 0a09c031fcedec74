package com.evravan.jewelflowpro.helper;

/**
 * Told when the quantity typed on the product screen changes.
 */
public interface OnQuantityChangeListerer {
    void OnQuantityChange(int quantity);
}
