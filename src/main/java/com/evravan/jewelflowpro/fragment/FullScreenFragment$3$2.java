package com.evravan.jewelflowpro.fragment;

import android.app.AlertDialog;
import android.view.View;

class FullScreenFragment$3$2 implements View.OnClickListener {
    final FullScreenFragment$3 this$1;
    final AlertDialog val$alertDialog;

    FullScreenFragment$3$2(FullScreenFragment$3 outer, AlertDialog alertDialog) {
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
