/*
 * Sizes the pager to the height of one chosen page. measureCurrentView stores that page and
 * requests a new layout. onMeasure then measures the page with no height limit and fixes the pager
 * to exactly the height the page reports.
 */
package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class Wrap_HeightViewPager extends ViewPager {

    View mCurrentView;

    public Wrap_HeightViewPager(Context context) {
        super(context);
    }

    public Wrap_HeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Until measureCurrentView has been called, the pager measures itself as a plain pager.
        if(mCurrentView == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int height = 0;

        // UNSPECIFIED lets the page report its full content height instead of being limited to the
        // pager's current height.
        mCurrentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0,  MeasureSpec.UNSPECIFIED ));

        height = mCurrentView.getMeasuredHeight();

        if ( height < 0){

            height = 0;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void measureCurrentView(View currentView) {
        mCurrentView = currentView;
        requestLayout();
    }
}
