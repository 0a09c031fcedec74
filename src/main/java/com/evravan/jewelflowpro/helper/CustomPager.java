package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The product details pager. It is Wrap_HeightViewPager under the name the layouts and
 * FullScreenFragment use: measureCurrentView(View) sizes the pager to the page just shown.
 */
public class CustomPager extends Wrap_HeightViewPager {

    public CustomPager(Context context) {
        super(context);
    }

    public CustomPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
