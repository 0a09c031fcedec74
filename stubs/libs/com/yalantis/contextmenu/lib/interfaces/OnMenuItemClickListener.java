package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

/**
 * Stand-in for the Yalantis context-menu library's click listener (the library is served by no
 * registry): told which menu row was clicked, by its view and position.
 */
public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
