/*
 * Replaces the contents of the fragment's tab row with two equal-width buttons, sets a selection
 * listener on each, colours them for the tab stored in SingletonClass and sets a prepared listener
 * on the fragment's video. build() reads several HomeFragment fields, so the fragment's views must
 * exist before it is called.
 */
package com.evravan.jewelflowpro.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evravan.jewelflowpro.helper.SingletonClass;

/**
 * Builds the Design / Inventory status tabs of the home screen into
 * HomeFragment.Product_master_tabs, and makes the home video loop.
 */
class StatusTabBuilder {

    final HomeFragment fragment;

    StatusTabBuilder(HomeFragment homefragment) {
        fragment = homefragment;
    }

    void build() {
        // Clearing first keeps repeated calls from stacking more buttons.
        fragment.Product_master_tabs.removeAllViews();
        Button design = new Button(fragment.getActivity());
        Button inventory = new Button(fragment.getActivity());
        design.setText("Design");
        inventory.setText("Inventory");
        // Width 0 with weight 1 splits the row evenly; the second button gets a copy so the two
        // views do not share one params object.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
        fragment.Product_master_tabs.addView(design, params);
        fragment.Product_master_tabs.addView(inventory, new LinearLayout.LayoutParams(params));
        fragment.Product_master_tabs.setVisibility(View.VISIBLE);

        SelectDesignTabListener designListener = new SelectDesignTabListener(this, design, inventory);
        SelectInventoryTabListener inventoryListener = new SelectInventoryTabListener(this, design, inventory);
        design.setOnClickListener(designListener);
        inventory.setOnClickListener(inventoryListener);

        // Shows the tab already chosen without reloading: the colours the listeners set.
        boolean inventorySelected = "2".equals(SingletonClass.getinstance().Solitaa_selected_tab);
        Button selected = inventorySelected ? inventory : design;
        Button other = inventorySelected ? design : inventory;
        selected.setBackground(fragment.make_back(fragment.navigationBg));
        selected.setTextColor(0xffffffff);
        other.setBackgroundColor(0xffffffff);
        other.setTextColor(fragment.navigationBg);

        fragment.video.setOnPreparedListener(new LoopingPreparedListener(this));
    }
}
