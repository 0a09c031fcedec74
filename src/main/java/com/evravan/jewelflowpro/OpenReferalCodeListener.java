/*
 * Click handler that starts DamaraReferalCode from the MainActivity passed to its constructor,
 * whatever view was clicked and whatever the login state.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.view.View;

class OpenReferalCodeListener implements View.OnClickListener {
    OpenReferalCodeListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DamaraReferalCode.class);
        activity.startActivity(intent);
    }

    final MainActivity activity;
}
