package com.evravan.jewelflowpro.interfaces;

/**
 * Told to fetch its list again, when its page of the cart pager is shown.
 */
public interface OnReloadListener {
    void onReload();
}
