/*
 * Shows the fragment's scroll-to-top button once the grid has scrolled past its first rows and
 * hides it near the top. It reads the fragment's grid layout manager, which initialize sets only
 * for grid image types.
 */
package com.evravan.jewelflowpro.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class ScrollButtonListener extends RecyclerView.OnScrollListener {
    final MatrixGridViewFragment fragment;


    ScrollButtonListener(MatrixGridViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The button appears when the last visible position is above 8, that is, once the tenth
        // item (position 9) or a later one is on screen.
        int lastVisibleItemPosition = fragment.mLayoutManager.findLastVisibleItemPosition();
        if (lastVisibleItemPosition > 8)
            fragment.btn_up.setVisibility(View.VISIBLE);
        else
            fragment.btn_up.setVisibility(View.GONE);
    }
}
