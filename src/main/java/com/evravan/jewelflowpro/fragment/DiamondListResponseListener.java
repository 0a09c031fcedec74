/*
 * Fills CartFragment.diamond_list from a Volley string response whose "final_result" key holds an
 * array of strings. The list is cleared first, so a malformed body leaves it empty and the JSON
 * error is only printed; the Diamond bottom sheet lists whatever it holds.
 */
package com.evravan.jewelflowpro.fragment;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DiamondListResponseListener implements Response.Listener<String> {
    final CartFragment cartFragment;

    DiamondListResponseListener(CartFragment cartFragment) {
        this.cartFragment = cartFragment;
    }

    @Override
    public void onResponse(String response) {
        try {
            cartFragment.diamond_list.clear();
            JSONObject f_res = new JSONObject(response);
            JSONArray parentArray = f_res.getJSONArray("final_result");
            for (int i = 0; i < parentArray.length(); i++) {
                cartFragment.diamond_list.add(parentArray.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
