package com.evravan.jewelflowpro.helper;

/**
 * Told when the refresh action of the main toolbar is tapped.
 */
public interface OnRefreshClickedListener {
    void OnRefreshClicked();
}
