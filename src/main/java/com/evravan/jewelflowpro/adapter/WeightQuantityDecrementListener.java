/*
 * Steps a card's quantity down by one, stopping at 1, and rescales the shown gross weight to
 * per-piece weight times the new count.
 */
package com.evravan.jewelflowpro.adapter;

import android.view.View;

import java.text.DecimalFormat;

class WeightQuantityDecrementListener implements View.OnClickListener {
    final CartViewAdapter.ViewHolder holder;
    final CartViewAdapter adapter;

    WeightQuantityDecrementListener(CartViewAdapter adapter, CartViewAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        int nCount = 1;
        if (!holder.etQuantity.getText().toString().isEmpty()) {
            nCount = Integer.parseInt(holder.etQuantity.getText().toString());
        }
        if (nCount >= 2) {
            nCount--;
        }
        holder.etQuantity.setText(nCount + "");
        // With gw_for_one 12.25 and the count going from 3 to 2, the weight view shows 24.500;
        // both holder fields are set by the gross-weight branch of onBindViewHolder.
        holder.total_weight_holder.setText(new DecimalFormat("##.000").format(holder.gw_for_one * (double) (nCount)) + "");
    }
}
