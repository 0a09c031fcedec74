package com.evravan.jewelflowpro.fragment;

import android.app.AlertDialog;
import android.view.View;

class FullScreenFragment$7$2 implements View.OnClickListener {
    final FullScreenFragment$7 this$1;
    final AlertDialog val$alertDialog;

    FullScreenFragment$7$2(FullScreenFragment$7 outer, AlertDialog alertDialog) {
        this.this$1 = outer;
        this.val$alertDialog = alertDialog;
    }

    /**
     * Only closes the dialog; unlike the sibling handler, nothing is added to the cart.
     */
    public void onClick(View view) {
        this.val$alertDialog.dismiss();
    }
}
