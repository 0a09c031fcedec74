/*
 * A Glide transformation that copies the source into a mutable bitmap, draws the watermark
 * drawable stretched to that size and then the image on top, so the watermark shows only through
 * transparent pixels. The result keeps the source's width and height; outWidth, outHeight and pool
 * are not used.
 */
package com.evravan.jewelflowpro.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.evravan.jewelflowpro.R;

import java.security.MessageDigest;

public class WatermarkTransformation_glide extends BitmapTransformation {
    private Context mContext;

    public WatermarkTransformation_glide(Context context) {
        mContext = context;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap source1 = source.copy(source.getConfig(),true);

        Bitmap result = Bitmap.createBitmap(source1.getWidth(), source1.getHeight(), source1.getConfig());
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.watermark),source1.getWidth(), source1.getHeight(),true), new Matrix(), null);
        canvas.drawBitmap(source1, new Matrix(), null);

        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // A fixed string, so every instance adds the same part to Glide's disk cache key.
        messageDigest.update("watermark transformation".getBytes());
    }
}
