/*
 * Holds a cart row's view holder and its adapter as a bottom-sheet callback whose two hooks, state
 * change and slide, take no action.
 */
package com.evravan.jewelflowpro.adapter;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;

class BottomSheetStateCallback extends BottomSheetBehavior.BottomSheetCallback {
    private final CartViewAdapter.ViewHolder viewHolder;
    private final CartViewAdapter adapter;

    BottomSheetStateCallback(CartViewAdapter.ViewHolder viewHolder, CartViewAdapter adapter) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
    }

    /**
     * Receives each bottom-sheet state change and leaves both the sheet and the row untouched.
     */
    @Override
    public void onStateChanged(@NonNull View bottomSheet, int newState) {
    }

    @Override
    public void onSlide(@NonNull View bottomSheet, float slideOffset) {
    }
}
