/*
 * On a tap, marks btn1 as the selected tab with a rounded navigation-colour fill and white text
 * and shows btn2 white with navigation-colour text. It records tab "1" in the singleton and in the
 * selected_design_status_master setting, then reloads categories for the current master through
 * the fragment the builder holds.
 */
package com.evravan.jewelflowpro.fragment;

import android.view.View;
import android.widget.Button;

import com.evravan.jewelflowpro.helper.SingletonClass;

class SelectDesignTabListener
        implements android.view.View.OnClickListener {

    final StatusTabBuilder builder;
    final Button btn1;
    final Button btn2;

    SelectDesignTabListener(StatusTabBuilder statustabbuilder, Button button, Button button1) {
        builder = statustabbuilder;
        btn1 = button;
        btn2 = button1;
    }

    public void onClick(View view) {
        btn1.setBackground(null);
        btn1.setBackground(builder.fragment.make_back(builder.fragment.navigationBg));
        btn1.setTextColor(0xffffffff);
        btn2.setBackground(null);
        btn2.setBackgroundColor(0xffffffff);
        btn2.setTextColor(builder.fragment.navigationBg);
        SingletonClass.getinstance().Solitaa_selected_tab = "1";
        SingletonClass.getinstance().settings.put("selected_design_status_master", "1");
        builder.fragment.fetchCat(SingletonClass.getinstance().userId, SingletonClass.getinstance().whichMaster);
    }
}
