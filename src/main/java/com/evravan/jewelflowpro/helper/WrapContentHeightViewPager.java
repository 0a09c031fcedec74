/*
 * A ViewPager whose height follows its first child. onMeasure runs the normal measure, measures
 * that child with the pager's own specs, and then replaces the height with the value from
 * measureHeight.
 */
package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapContentHeightViewPager extends ViewPager {
    public WrapContentHeightViewPager(Context context) {
        super(context);
    }

    public WrapContentHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        View tab = getChildAt(0);
        if (tab != null) {
            tab.measure(widthMeasureSpec, heightMeasureSpec);
        }

        setMeasuredDimension(getMeasuredWidth(), measureHeight(heightMeasureSpec, tab));
    }

    /**
     * EXACTLY keeps the given height. Otherwise the child's measured height is used, or 0 when
     * there is no child, capped at the spec size under AT_MOST. Example: AT_MOST 400 with a
     * 550-pixel child gives 400.
     */
    private int measureHeight(int measureSpec, View view) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            if (view != null) {
                result = view.getMeasuredHeight();
            } else {
                result = 0;
            }
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
