/*
 * An AppCompatImageView that is always measured as tall as it is wide, whatever height its layout
 * asks for.
 */
package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec,
                             final int heightMeasureSpec) {
        // The normal measure pass runs first so the width respects its spec; the height is then
        // overwritten with that width, so 300 by 180 becomes 300 by 300.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();
        setMeasuredDimension(width, width);
    }
}
