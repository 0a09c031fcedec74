/*
 * Opens a card's size picker on tap, passing the Cart's size options, its current choice and the
 * text view that shows the choice.
 */
package com.evravan.jewelflowpro.adapter;

import android.view.View;

import com.evravan.jewelflowpro.helper.Cart;

import java.util.ArrayList;

class SizeClickListener implements View.OnClickListener {
    final CartViewAdapter.ViewHolder viewHolder;
    final CartViewAdapter adapter;
    final ArrayList<Cart> productList;

    SizeClickListener(CartViewAdapter.ViewHolder viewHolder, CartViewAdapter adapter, ArrayList<Cart> productList) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
        this.productList = productList;
    }

    @Override
    public void onClick(View view) {
        // The row is resolved by getLayoutPosition at tap time; a Cart with a null or empty
        // sizeArr opens nothing.
        if (productList.get(viewHolder.getLayoutPosition()).sizeArr != null
                && productList.get(viewHolder.getLayoutPosition()).sizeArr.size() > 0) {
            viewHolder.showBottomSheetDialog("selectedSize", productList.get(viewHolder.getLayoutPosition()).sizeArr
                    , productList.get(viewHolder.getLayoutPosition()).selectedSize, viewHolder.tvSelectedSize);
        }
    }
}
