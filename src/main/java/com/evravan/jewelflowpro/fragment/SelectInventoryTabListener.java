/*
 * On a tap, marks btn2 as the selected tab with a rounded navigation-colour fill and white text
 * and shows btn1 white with navigation-colour text. It records tab "2" in the singleton and in the
 * selected_design_status_master setting, then reloads categories for the current master through
 * the fragment the builder holds.
 */
package com.evravan.jewelflowpro.fragment;

import android.view.View;
import android.widget.Button;

import com.evravan.jewelflowpro.helper.SingletonClass;

class SelectInventoryTabListener
        implements android.view.View.OnClickListener {

    final StatusTabBuilder builder;
    final Button btn1;
    final Button btn2;

    SelectInventoryTabListener(StatusTabBuilder statustabbuilder, Button button, Button button1) {
        builder = statustabbuilder;
        btn1 = button;
        btn2 = button1;
    }

    public void onClick(View view) {
        btn1.setBackground(null);
        btn1.setBackgroundColor(0xffffffff);
        btn1.setTextColor(builder.fragment.navigationBg);
        btn2.setBackground(null);
        btn2.setBackground(builder.fragment.make_back(builder.fragment.navigationBg));
        btn2.setTextColor(0xffffffff);
        SingletonClass.getinstance().Solitaa_selected_tab = "2";
        SingletonClass.getinstance().settings.put("selected_design_status_master", "2");
        builder.fragment.fetchCat(SingletonClass.getinstance().userId, SingletonClass.getinstance().whichMaster);
    }
}
