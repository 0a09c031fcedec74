/*
 * POST request for the diamond-group list. Its form body carries only company_code, taken from
 * Constants. The held activity is used only to read the server address for the debug log.
 * Responses go to the listeners passed to the constructor, which get_size_and_karat_Diamond
 * supplies as DiamondResponseListener and DiamondErrorListener.
 */
package com.evravan.jewelflowpro;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class DiamondStringRequest extends StringRequest {
    final SubmitYourOwnDesign design;
    DiamondStringRequest(SubmitYourOwnDesign design, int post, String s, Response.Listener<String> diamondResponseListener, Response.ErrorListener diamondErrorListener) {
        super(post, s, diamondResponseListener, diamondErrorListener);
        this.design = design;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> mHashMap = new HashMap<String, String>();

        try {
            mHashMap.put("company_code", Constants.getCompanyCode());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d(getClass().getSimpleName(),design. net.Server +design. net.Folder + "CustomDesign/get_diamond" + mHashMap);
        return mHashMap;
    }
}
