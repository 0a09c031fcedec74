package com.evravan.jewelflowpro.fragment;

import android.app.AlertDialog;
import android.view.View;

import org.json.JSONArray;

class FullScreenFragment$3$3 implements View.OnClickListener {
    final FullScreenFragment$3 this$1;
    final AlertDialog val$alertDialog;
    final JSONArray val$outerarr;

    FullScreenFragment$3$3(FullScreenFragment$3 outer, JSONArray outerarr, AlertDialog alertDialog) {
        this.this$1 = outer;
        this.val$outerarr = outerarr;
        this.val$alertDialog = alertDialog;
    }

    /**
     * Passes the array captured when the dialog was built to addToCart as JSON text, then closes
     * the dialog.
     */
    public void onClick(View view) {
        this.this$1.this$0.addToCart(this.val$outerarr.toString());
        this.val$alertDialog.dismiss();
    }
}
