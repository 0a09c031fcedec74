/*
 * Steps a card's quantity up by one and rescales the shown gross weight to match.
 */
package com.evravan.jewelflowpro.adapter;

import android.view.View;

import java.text.DecimalFormat;

class WeightQuantityIncrementListener implements View.OnClickListener {
    final CartViewAdapter.ViewHolder holder;
    final CartViewAdapter adapter;

    WeightQuantityIncrementListener(CartViewAdapter adapter, CartViewAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int nCount = 1;
        if (!holder.etQuantity.getText().toString().isEmpty()) {
            nCount = Integer.parseInt(holder.etQuantity.getText().toString());
        }
        nCount++;
        holder.etQuantity.setText(nCount + "");
        // With gw_for_one 8.0 and the count going from 2 to 3, the weight view shows 24.000 in the
        // ##.000 format.
        holder.total_weight_holder.setText(new DecimalFormat("##.000").format(holder.gw_for_one * (double) (nCount)) + "");
    }
}
