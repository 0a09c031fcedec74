/*
 * Smoothly scrolls the fragment's product list back to its first item on click.
 */
package com.evravan.jewelflowpro.fragment;

import android.view.View;

class ScrollToTopListener implements View.OnClickListener {
    final MatrixGridViewFragment fragment;


    ScrollToTopListener(MatrixGridViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mRecyclerView.smoothScrollToPosition(0);
    }
}
