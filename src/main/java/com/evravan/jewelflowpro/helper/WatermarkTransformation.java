/*
 * A Picasso transformation that draws the watermark drawable stretched to the image's full size
 * and then the image over it, so the watermark shows only through transparent or translucent
 * pixels. The source is recycled because a new bitmap is returned, and the key "trio" names this
 * transformation in Picasso's cache keys.
 */
package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import com.squareup.picasso.Transformation;
import com.evravan.jewelflowpro.R;

public class WatermarkTransformation implements Transformation{
    private Context mContext;

    public WatermarkTransformation(Context context) {
        mContext = context;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        Bitmap copy = Bitmap.createBitmap(source);
        Bitmap result = Bitmap.createBitmap(copy.getWidth(), copy.getHeight(), copy.getConfig());

        // for overlay
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.watermark),copy.getWidth(), copy.getHeight(),true), new Matrix(), null);
        canvas.drawBitmap(copy, new Matrix(), null);

        source.recycle();
        return result;
    }

    @Override
    public String key() {
        return "trio";
    }
}
