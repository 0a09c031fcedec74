package com.evravan.jewelflowpro.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class FullScreenFragment$11 implements TextWatcher {
    final FullScreenFragment this$0;

    FullScreenFragment$11(FullScreenFragment fragment) {
        this.this$0 = fragment;
    }

    public void afterTextChanged(Editable editable) {
    }

    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    /**
     * Any text that is not a whole number, including an empty field, throws before either
     * assignment, so current_qty keeps its old value and the listener is not called.
     */
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        try {
            FullScreenFragment.current_qty = Integer.parseInt(charSequence.toString());
            FullScreenFragment.onQuantityChangeListerer_oro.OnQuantityChange(Integer.parseInt(charSequence.toString()));
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
}
