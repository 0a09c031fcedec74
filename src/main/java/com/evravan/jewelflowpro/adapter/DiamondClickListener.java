/*
 * Opens a card's diamond picker on tap, passing the Cart's diamond options, its current choice and
 * the text view that shows the choice.
 */
package com.evravan.jewelflowpro.adapter;

import android.view.View;

import com.evravan.jewelflowpro.helper.Cart;

import java.util.ArrayList;

class DiamondClickListener implements View.OnClickListener {
    final CartViewAdapter.ViewHolder viewHolder;
    final CartViewAdapter adapter;
    final ArrayList<Cart> productList;

    DiamondClickListener(CartViewAdapter.ViewHolder viewHolder, CartViewAdapter adapter, ArrayList<Cart> productList) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
        this.productList = productList;
    }

    @Override
    public void onClick(View view) {
        // The row is resolved by getLayoutPosition at tap time; a Cart with a null or empty
        // diamondArr opens nothing.
        if (productList.get(viewHolder.getLayoutPosition()).diamondArr != null
                && productList.get(viewHolder.getLayoutPosition()).diamondArr.size() > 0) {
            viewHolder.showBottomSheetDialog("selectedDiamond", productList.get(viewHolder.getLayoutPosition()).diamondArr
                    , productList.get(viewHolder.getLayoutPosition()).selectedDiamond, viewHolder.tvSelectedDiamond);
        }
    }
}
