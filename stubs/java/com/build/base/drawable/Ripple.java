// Stand-in for the maker's base library (not published): builds rounded / gradient backgrounds (with a ripple) for views.
package com.build.base.drawable;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;

public class Ripple {
    private final Context context;
    private final float[] radii = new float[8];
    private int[] colors = {Color.TRANSPARENT};
    private int strokeWidth, strokeColor;
    private boolean ripple;
    private GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;

    private Ripple(Context context) {
        this.context = context;
    }

    public static Ripple with(Context context) {
        return new Ripple(context);
    }

    public Ripple topLeftRadius(int dp) {
        return corner(0, dp);
    }

    public Ripple topRightRadius(int dp) {
        return corner(1, dp);
    }

    public Ripple bottomRightRadius(int dp) {
        return corner(2, dp);
    }

    public Ripple radius(int dp) {
        for (int i = 0; i < 4; i++) corner(i, dp);
        return this;
    }

    /** 颜色值，如 "#FFD063"；多个为渐变 */
    public Ripple colors(String[] hex) {
        colors = new int[hex.length];
        for (int i = 0; i < hex.length; i++) colors[i] = Color.parseColor(hex[i]);
        return this;
    }

    /** 颜色资源 id；多个为渐变 */
    public Ripple colors(int... colorRes) {
        colors = new int[colorRes.length];
        for (int i = 0; i < colorRes.length; i++) colors[i] = ContextCompat.getColor(context, colorRes[i]);
        return this;
    }

    public Ripple stroke(int widthDp, int colorRes) {
        strokeWidth = px(widthDp);
        strokeColor = ContextCompat.getColor(context, colorRes);
        return this;
    }

    public Ripple defaultRipple() {
        ripple = true;
        return this;
    }

    public Ripple orientation(GradientDrawable.Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    public void into(View... views) {
        for (View v : views) v.setBackground(build());
    }

    private Drawable build() {
        GradientDrawable shape = new GradientDrawable();
        shape.setOrientation(orientation);
        if (colors.length == 1) shape.setColor(colors[0]);
        else shape.setColors(colors);
        shape.setCornerRadii(radii.clone());
        if (strokeWidth > 0) shape.setStroke(strokeWidth, strokeColor);
        return ripple ? new RippleDrawable(ColorStateList.valueOf(0x33000000), shape, null) : shape;
    }

    private Ripple corner(int corner, int dp) {
        radii[corner * 2] = radii[corner * 2 + 1] = px(dp);
        return this;
    }

    private int px(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
