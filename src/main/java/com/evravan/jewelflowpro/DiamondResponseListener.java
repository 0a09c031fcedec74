/*
 * Fills the activity's diamond options from the server reply. It reads default_diamond_group as
 * both the default and the current selection, appends every string in final_result to
 * diamond_list, then shows the default on the diamond label. Malformed JSON is only printed.
 */
package com.evravan.jewelflowpro;

import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class DiamondResponseListener implements Response.Listener<String> {
    final SubmitYourOwnDesign design;
    DiamondResponseListener(SubmitYourOwnDesign design) {
        this.design = design;
    }

    @Override
    public void onResponse(String response) {

        try {
            // Clearing first stops a repeated response from duplicating entries. A parse failure
            // after this point leaves the list empty or only partly filled.
            design.diamond_list.clear();
            JSONObject jsonObject = new JSONObject(response);
            design.default_diamond = jsonObject.getString("default_diamond_group");
            design.selected_diamond = jsonObject.getString("default_diamond_group");
            JSONArray array = jsonObject.getJSONArray("final_result");

            for (int i = 0; i < array.length(); i++) {

                design.diamond_list.add(array.getString(i));
            }

            design.tvSelected_Diamond.setText(design.default_diamond);

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }
}
