/*
 * Opens a card's karat picker on tap, passing the Cart's karat options, its current choice and the
 * text view that shows the choice.
 */
package com.evravan.jewelflowpro.adapter;

import android.view.View;

import com.evravan.jewelflowpro.helper.Cart;

import java.util.ArrayList;

class KaratClickListener implements View.OnClickListener {
    final CartViewAdapter.ViewHolder viewHolder;
    final CartViewAdapter adapter;
    final ArrayList<Cart> productList;

    KaratClickListener(CartViewAdapter.ViewHolder viewHolder, CartViewAdapter adapter, ArrayList<Cart> productList) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
        this.productList = productList;
    }

    @Override
    public void onClick(View view) {
        // The row is resolved by getLayoutPosition at tap time; a Cart with a null or empty
        // karatArr opens nothing.
        if (productList.get(viewHolder.getLayoutPosition()).karatArr != null
                && productList.get(viewHolder.getLayoutPosition()).karatArr.size() > 0) {
            viewHolder.showBottomSheetDialog("selectedKarat", productList.get(viewHolder.getLayoutPosition()).karatArr
                    , productList.get(viewHolder.getLayoutPosition()).selectedKarat, viewHolder.tvSelectedKarat);
        }
    }
}
