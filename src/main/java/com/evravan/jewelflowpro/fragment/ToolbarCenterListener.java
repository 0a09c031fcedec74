/*
 * Places a view near the middle of the fragment's toolbar on each layout change, setting its left
 * margin to toolbar width / 2 − view width / 2 − 40 dp. With a 1080 px toolbar, a 200 px view and
 * density 2, that is 540 − 100 − 80 = 360 px.
 */
package com.evravan.jewelflowpro.fragment;

import android.view.View;
import android.view.ViewGroup;

class ToolbarCenterListener implements View.OnLayoutChangeListener {
    final CartFragment cartFragment;

    ToolbarCenterListener(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        int leftMargin = cartFragment.toolbar.getMeasuredWidth() / 2 - v.getWidth() / 2 - cartFragment.getPixelsInDP(40);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        params.leftMargin = leftMargin;
        v.setLayoutParams(params);
    }
}
