// Stand-in for the maker's copy of MagicIndicator (not published): a line under the selected title that follows the pager.
package fz.build.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import fz.build.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;    // 标题宽度
    public static final int MODE_WRAP_CONTENT = 1;  // 文字宽度
    public static final int MODE_EXACTLY = 2;       // lineWidth
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Interpolator startInterpolator = new LinearInterpolator();
    private final Interpolator endInterpolator = new LinearInterpolator();
    private List<Integer> colors = Arrays.asList(Color.BLACK);
    private int mode;
    private float lineHeight, lineWidth;
    private List<View> titles;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator;
    }

    @Override
    public void onPositionDataProvide(List<View> titles) {
        this.titles = titles;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || titles.isEmpty()) return;
        int last = titles.size() - 1;
        float[] a = edges(titles.get(Math.min(position, last)));
        float[] b = edges(titles.get(Math.min(position + 1, last)));
        float left = a[0] + (b[0] - a[0]) * startInterpolator.getInterpolation(offset);
        float right = a[1] + (b[1] - a[1]) * endInterpolator.getInterpolation(offset);
        paint.setColor(colors.get(position % colors.size()));
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    private float[] edges(View v) {
        float center = (v.getLeft() + v.getRight()) / 2f;
        float w;
        if (mode == MODE_EXACTLY) w = lineWidth;
        else if (mode == MODE_WRAP_CONTENT && v instanceof TextView) w = ((TextView) v).getPaint().measureText(((TextView) v).getText().toString());
        else w = v.getWidth();
        return new float[]{center - w / 2, center + w / 2};
    }
}
