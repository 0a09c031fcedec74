/*
 * Click handler for MainActivity views. It opens SubmitYourOwnDesign when the shared session's
 * loginFlag equals "1", ignoring case, and LoginActivity otherwise, launching from the activity
 * given to its constructor.
 */
package com.evravan.jewelflowpro;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.helper.SingletonClass;

class OpenDesignOrLoginListener implements View.OnClickListener {
    OpenDesignOrLoginListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(View v) {
        // Any other flag value, including "0", leads to the login screen.
        if (SingletonClass.getinstance().loginFlag.equalsIgnoreCase("1")){
            Intent in = new Intent(activity, SubmitYourOwnDesign.class);
            activity.startActivity(in);
        }
        else{
            Intent in = new Intent(activity, LoginActivity.class);
            activity.startActivity(in);
        }
    }

    final MainActivity activity;
}
