package com.evravan.jewelflowpro.fragment;

import android.text.Editable;
import android.text.TextWatcher;

import java.text.DecimalFormat;

class FullScreenFragment$SubProductFragment$1 implements TextWatcher {
    final FullScreenFragment.SubProductFragment this$0;

    FullScreenFragment$SubProductFragment$1(FullScreenFragment.SubProductFragment fragment) {
        this.this$0 = fragment;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Mirrors the typed value with three decimals, e.g. "2.5" shows "2.500".
     */
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            this.this$0.tvgrosswt_arihanth.setText(new DecimalFormat("#0.000").format(Double.parseDouble(charSequence.toString())));
        }
        catch(Exception e) {
            e.printStackTrace();
            try {
                this.this$0.tvgrosswt_arihanth.setText(this.this$0.tvgross_default_saveddata);
            }
            catch(Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
