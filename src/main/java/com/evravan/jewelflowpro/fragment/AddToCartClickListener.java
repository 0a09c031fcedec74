/*
 * Adds one grid product to the cart when its card's cart button is tapped. The holder, adapter,
 * product list and fragment are captured when the card is bound. The product is looked up only at
 * click time, and the request goes through the host activity.
 */
package com.evravan.jewelflowpro.fragment;

import android.view.View;

import com.evravan.jewelflowpro.ProductViewActivity;
import com.evravan.jewelflowpro.helper.Products;
import com.evravan.jewelflowpro.helper.SingletonClass;

import java.util.ArrayList;

class AddToCartClickListener implements View.OnClickListener {
    final MatrixGridViewFragment.GridViewAdapter.ViewHolder holder;
    final MatrixGridViewFragment.GridViewAdapter  adapter;
    final ArrayList productList;
    final MatrixGridViewFragment fragment;


    AddToCartClickListener(MatrixGridViewFragment.GridViewAdapter.ViewHolder holder, MatrixGridViewFragment.GridViewAdapter  adapter, ArrayList productList, MatrixGridViewFragment fragment) {
        this.holder = holder;
        this.adapter = adapter;
        this.productList = productList;
        this.fragment = fragment;
    }

    /**
     * The row is read by the holder's current layout position, so a recycled card adds whichever
     * product it shows now. The host activity must be a ProductViewActivity, or the cast throws.
     * The call always sends quantity "1".
     */
    @Override
    public void onClick(View v) {

        ((ProductViewActivity) fragment.getActivity()).addToCart(SingletonClass.getinstance().userId,
                "temp_cart",((Products) productList.get(holder.getLayoutPosition())).designMasterId,
                "1","only_main_product");


    }
}
