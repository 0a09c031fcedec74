/*
 * Volley error listener that only prints the error's stack trace; CartFragment.get_size_and_karat
 * passes it for the karat request.
 */
package com.evravan.jewelflowpro.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DiamondListErrorListener implements Response.ErrorListener {
    final CartFragment cartFragment;

    DiamondListErrorListener(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
