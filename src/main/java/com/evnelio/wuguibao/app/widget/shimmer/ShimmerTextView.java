package com.evnelio.wuguibao.app.widget.shimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

// 文字上扫过一道亮光的 TextView; 亮光的位置 (0..1) 由 Shimmer 推动
public class ShimmerTextView extends AppCompatTextView {
    private float gradientX = -1;

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGradientX(float gradientX) {
        this.gradientX = gradientX;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        if (gradientX < 0 || w == 0) {
            getPaint().setShader(null);
        } else {
            float x = (2 * gradientX - 0.5f) * w;
            int c = getCurrentTextColor();
            getPaint().setShader(new LinearGradient(x - w / 3f, 0, x + w / 3f, 0,
                    new int[]{c, 0xFFFFFFFF, c}, null, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
    }
}
