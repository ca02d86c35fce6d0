/*
 * Glide bitmap transformation that crops the source to a circle and strokes a ring of one colour
 * around its edge. The constructor converts the width from dp to pixels once, using the system
 * display density. transform then draws onto the cropped bitmap in place. The disk cache key,
 * equals and hashCode all derive from the class ID, the pixel border and the colour, so Glide
 * treats two instances as the same only when those settings match.
 */
package com.evnelio.wuguibao.utils.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * 圆形头像加描边 (描边宽度 dp)
 */
public class GlideCircleBorderTransform extends BitmapTransformation {
    private static final String ID = "com.evnelio.wuguibao.utils.glide.GlideCircleBorderTransform";
    private final float border;
    private final int color;

    public GlideCircleBorderTransform(int borderWidth, @ColorInt int color) {
        this.border = borderWidth * Resources.getSystem().getDisplayMetrics().density;
        this.color = color;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(border);
        paint.setColor(color);
        float r = circle.getWidth() / 2f;
        // The radius is inset by half the stroke so the whole ring stays inside the bitmap; for
        // example, a 4 px border on a 100 px circle draws radius 48, covering 46 to 50.
        new Canvas(circle).drawCircle(r, r, r - border / 2, paint);
        return circle;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + border + color).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleBorderTransform
                && ((GlideCircleBorderTransform) o).border == border && ((GlideCircleBorderTransform) o).color == color;
    }

    @Override
    public int hashCode() {
        return (ID + border + color).hashCode();
    }
}
