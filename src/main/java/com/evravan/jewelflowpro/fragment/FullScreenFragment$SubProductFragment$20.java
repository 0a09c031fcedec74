package com.evravan.jewelflowpro.fragment;

import com.evravan.jewelflowpro.helper.OnQuantityChangeListerer;

import java.text.DecimalFormat;

class FullScreenFragment$SubProductFragment$20 implements OnQuantityChangeListerer {
    final FullScreenFragment.SubProductFragment this$0;
    final String val$oro_newgrosswt2;
    final String val$pcs_no;

    FullScreenFragment$SubProductFragment$20(FullScreenFragment.SubProductFragment fragment, String oro_newgrosswt2, String pcs_no) {
        this.this$0 = fragment;
        this.val$oro_newgrosswt2 = oro_newgrosswt2;
        this.val$pcs_no = pcs_no;
    }

    public void OnQuantityChange(int quantity) {
        // With no stored gross weight a dash is shown, whatever the quantity.
        if(this.val$oro_newgrosswt2.isEmpty()) {
            this.this$0.tvgrosswt_oro.setText("-");
        }
        else {
            // Example: weight "10.5", pcs "3", quantity 2 gives 2 × 3.5 = 7.000.
            DecimalFormat format = new DecimalFormat("#0.000");
            // gross weight per piece scaled by the chosen quantity
            double grossWeight = ((double) quantity) * (Double.parseDouble(this.val$oro_newgrosswt2) / ((double) Integer.parseInt(this.val$pcs_no)));
            this.this$0.tvgrosswt_oro.setText(format.format(grossWeight));
        }
    }
}
