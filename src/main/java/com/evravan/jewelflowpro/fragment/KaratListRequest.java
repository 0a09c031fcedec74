/*
 * Volley string POST whose body holds only company_code, used by CartFragment to load karat
 * options. If getCompanyCode throws UnsupportedEncodingException the body goes out empty. The
 * fragment reference supplies net.Server and net.Folder for the debug line, and replies go to the
 * listeners given to the constructor.
 */
package com.evravan.jewelflowpro.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.evravan.jewelflowpro.payalgold.Constants;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

class KaratListRequest extends StringRequest {
    final CartFragment cartFragment;

    KaratListRequest(CartFragment cartFragment, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.cartFragment = cartFragment;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String, String> MyData = new HashMap<String, String>();
        try {
            MyData.put("company_code", Constants.getCompanyCode());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.d(getClass().getSimpleName(), cartFragment.net.Server + cartFragment.net.Folder + "CustomDesign/get_karat" + MyData);
        return MyData;
    }
}
