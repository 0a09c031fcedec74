/*
 * Raises the number in a card's quantity field by one.
 */
package com.evravan.jewelflowpro.adapter;

import android.view.View;

import com.evravan.jewelflowpro.helper.Cart;

class QuantityIncrementListener implements View.OnClickListener {
    final CartViewAdapter.ViewHolder holder;
    final CartViewAdapter adapter;

    QuantityIncrementListener(CartViewAdapter adapter, CartViewAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        String pos = v.getTag().toString();
        Cart product = adapter.productList.get(Integer.parseInt(pos));
        int nCount = 1;
        // An empty field counts as 1, so the first tap shows "2"; "4" becomes "5". The view's tag
        // has to hold a valid row index.
        if (!holder.etQuantity.getText().toString().isEmpty()) {
            nCount = Integer.parseInt(holder.etQuantity.getText().toString());
        }
        nCount++;
        holder.etQuantity.setText(nCount + "");
    }
}
