package com.tooltip;

/**
 * Stand-in for the Tooltip library's dismiss callback (the library is served by no registry).
 */
public interface OnDismissListener {
    void onDismiss();
}
