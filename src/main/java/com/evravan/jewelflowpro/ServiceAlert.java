/*
 * Shows the "error" extra in a dialog that cannot be cancelled and has a single Ok button. When
 * the "status" extra is "Blocked", Ok wipes the stored preferences, marks the singleton as logged
 * out, opens MainActivity and closes; any other status just closes. onResume restarts the app at
 * SplashActivity when the singleton's settings are missing.
 */
package com.evravan.jewelflowpro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;

import com.evravan.jewelflowpro.helper.SingletonClass;

public class ServiceAlert extends Activity {
    /**
     * Filled from intent extras in onCreate; only error and status are read afterwards.
     */
    String error, ack, status;

    private static final String PREF_NAME = "jewelflow";
    private SharedPreferences pref;
    int PRIVATE_MODE = 0;
    protected Intent intent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be requested before any content is added to the window, so it comes first; no
        // content view is set, and only the dialog appears.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Intent iin = getIntent();
        error = iin.getStringExtra("error");

        ack = iin.getStringExtra("ack");
        status = iin.getStringExtra("status");

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ServiceAlert.this);
        alertDialogBuilder.setMessage(error);
        // Back presses and outside touches will not dismiss the dialog, so Ok is the only way out
        // and the Blocked handling cannot be skipped.
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setNeutralButton("Ok",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // A case-sensitive match, so only the exact string "Blocked" triggers the
                        // logout path.
                        if (status.equals("Blocked")) {

                            // A mode of 0 is Context.MODE_PRIVATE. Every stored key in "jewelflow", the saved
                            // login included, is removed, and commit writes synchronously before navigating away.
                            pref = getSharedPreferences(PREF_NAME, PRIVATE_MODE);

                            SharedPreferences.Editor editor = pref.edit();
                            if (editor != null) {
                                editor.clear();
                                editor.commit();
                            }

                            // Resets the in-memory login state as well, since the singleton keeps
                            // its values apart from the cleared preferences, and other screens
                            // read login state from it.
                            SingletonClass.getinstance().loginFlag = "0";
                            SingletonClass.getinstance().userId = "";

                            intent = new Intent(ServiceAlert.this, MainActivity.class);
                            startActivity(intent);

                            dialog.cancel();
                            finish();
                        }
                        else {

                            dialog.cancel();
                            finish();
                        }


                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same guard as the other screens: a missing or empty settings list sends the user to
        // SplashActivity in a fresh task.
        if (SingletonClass.getinstance() == null || SingletonClass.getinstance().settings == null || SingletonClass.getinstance().settings.size() == 0) {
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

}
