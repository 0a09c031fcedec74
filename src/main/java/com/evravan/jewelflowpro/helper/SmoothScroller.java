/*
 * A LinearLayoutManager whose smoothScrollToPosition runs a LinearSmoothScroller at a fixed pace.
 * Each call builds a new scroller, takes its direction from this manager's
 * computeScrollVectorForPosition, sets the given position as target and starts it.
 */
package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

public class SmoothScroller extends LinearLayoutManager {
    private Context mContext;
    public SmoothScroller(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state,
                                       int position) {
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(mContext) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                return SmoothScroller.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // Time per pixel is 1000 ms divided by the screen density in dpi, so one inch of
                // travel takes about one second on any screen; at 480 dpi, for example, each pixel
                // takes about 2.08 ms.
                return MILLISECONDS_PER_INCH / displayMetrics.densityDpi;
            }
        };

        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }

    private static final float MILLISECONDS_PER_INCH = 1000f; // bigger = slower
}
