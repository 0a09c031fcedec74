/*
 * Collects a card's edited quantity, remarks, reference number, size, karat and diamond into one
 * JSON line and passes it to the adapter's updateCart.
 */
package com.evravan.jewelflowpro.adapter;

import android.view.View;

import com.evravan.jewelflowpro.helper.Cart;
import com.evravan.jewelflowpro.helper.SingletonClass;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class UpdateCartClickListener implements View.OnClickListener {
    final CartViewAdapter.ViewHolder viewHolder;
    final CartViewAdapter adapter;
    final ArrayList<Cart> productList;

    UpdateCartClickListener(CartViewAdapter.ViewHolder viewHolder, CartViewAdapter adapter, ArrayList<Cart> productList) {
        this.viewHolder = viewHolder;
        this.adapter = adapter;
        this.productList = productList;
    }

    @Override
    public void onClick(View view) {

        // Set before the request so the server reply updates this same Cart.
        adapter.updatedIndex = viewHolder.getLayoutPosition();

        JSONArray jsonValueArray = new JSONArray();
        // Gross weight is taken from values at the index held in indexGrossWt, so the Cart needs
        // that index set.
        String gross_wt = productList.get(viewHolder.getLayoutPosition()).values.get(Integer.parseInt(productList.get(viewHolder.getLayoutPosition()).indexGrossWt));
        // Size and karat come from the shown text views, the diamond from the Cart; table is fixed
        // to "temp_cart", net weight, piece, tone, certification and hallmark go empty, random
        // comes from the first sub-product and which_master fills design_inventory.
        JSONObject jObject = adapter.generateJSONString(viewHolder.etQuantity.getText().toString(),
                viewHolder.etRemark.getText().toString(), viewHolder.etrefno.getText().toString(),
                SingletonClass.getinstance().userId, "temp_cart", productList.get(viewHolder.getLayoutPosition()).designMasterId, productList.get(viewHolder.getLayoutPosition()).parentId,
                gross_wt, "", viewHolder.tvSelectedSize.getText().toString(), "",
                viewHolder.tvSelectedKarat.getText().toString(), "", "", "", productList.get(viewHolder.getLayoutPosition()).productList.get(0).random, productList.get(viewHolder.getLayoutPosition()).selectedDiamond,
                productList.get(viewHolder.getLayoutPosition()).which_master);
        // The single object is wrapped in a JSON array, whose string form becomes the Update_Cart
        // parameter.
        jsonValueArray.put(jObject);

        // The Cart's stored selections are passed, so a successful reply writes them back along
        // with the new quantity, remarks and reference number.
        adapter.updateCart(jsonValueArray.toString(), viewHolder.etQuantity.getText().toString(),
                viewHolder.etRemark.getText().toString(), productList.get(viewHolder.getLayoutPosition()).selectedSize, productList.get(viewHolder.getLayoutPosition()).selectedKarat,
                productList.get(viewHolder.getLayoutPosition()).selectedDiamond, viewHolder.etrefno.getText().toString());
    }
}
