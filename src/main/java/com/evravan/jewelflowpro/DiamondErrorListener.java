/*
 * Error callback for the diamond-group request. It only prints the Volley error's stack trace, so
 * the activity's diamond list and label stay as they were.
 */
package com.evravan.jewelflowpro;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class DiamondErrorListener implements Response.ErrorListener {
    final SubmitYourOwnDesign design;
    DiamondErrorListener(SubmitYourOwnDesign design) {
        this.design = design;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        error.printStackTrace();
    }
}
