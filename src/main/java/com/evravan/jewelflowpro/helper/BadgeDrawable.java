package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * The count badge of the cart icon: a filled circle in the top-right corner with the count in
 * it, in the badge colours of the settings. Nothing is drawn for "0" or "".
 */
public class BadgeDrawable extends Drawable {

    private Paint mBadgePaint;
    private Paint mTextPaint;
    private Rect mTxtRect = new Rect();

    private String mCount = "";
    private boolean mWillDraw = false;

    public BadgeDrawable(Context context) {
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, context.getResources().getDisplayMetrics());

        String[] bg = SingletonClass.getinstance().fetchBadgeBGColor();
        String[] fore = SingletonClass.getinstance().fetchBadgeForeColor();

        mBadgePaint = new Paint();
        mBadgePaint.setColor(Color.rgb(Integer.parseInt(bg[0].trim()), Integer.parseInt(bg[1].trim()), Integer.parseInt(bg[2].trim())));
        mBadgePaint.setAntiAlias(true);
        mBadgePaint.setStyle(Paint.Style.FILL);

        mTextPaint = new Paint();
        mTextPaint.setColor(Color.rgb(Integer.parseInt(fore[0].trim()), Integer.parseInt(fore[1].trim()), Integer.parseInt(fore[2].trim())));
        mTextPaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mWillDraw) {
            return;
        }
        Rect bounds = getBounds();
        float width = bounds.right - bounds.left;
        float height = bounds.bottom - bounds.top;

        // The circle sits in the top-right quarter of the icon and grows a little for long counts.
        float radius = Math.max(width, height) / 4;
        float centerX = bounds.left + width - radius - 1;
        float centerY = bounds.top + radius + 1;
        if (mCount.length() > 2) {
            radius += radius / 4;
        }
        canvas.drawCircle(centerX, centerY, radius, mBadgePaint);

        mTextPaint.getTextBounds(mCount, 0, mCount.length(), mTxtRect);
        float textHeight = mTxtRect.bottom - mTxtRect.top;
        canvas.drawText(mCount, centerX, centerY + textHeight / 2f, mTextPaint);
    }

    /**
     * Sets the count to show; "0", "" or null hides the badge.
     */
    public void setCount(String count) {
        mCount = count == null ? "" : count;
        mWillDraw = !mCount.isEmpty() && !mCount.equals("0");
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
