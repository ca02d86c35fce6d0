package com.evnelio.wuguibao.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnelio.wuguibao.R;

/**
 * 标题栏：左（返回）、中（标题）、右（文字按钮），底部一条分割线
 */
public class BaseToolbar extends RelativeLayout {
    public final TextView left, title, right;
    private final View line;

    public BaseToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_base_toolbar, this, true);
        left = findViewById(R.id.toolbar_left);
        title = findViewById(R.id.toolbar_title);
        right = findViewById(R.id.toolbar_right);
        line = findViewById(R.id.toolbar_line);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void allTextColor(int color) {
        left.setTextColor(color);
        title.setTextColor(color);
        right.setTextColor(color);
    }

    public void bottomLine(boolean show) {
        line.setVisibility(show ? VISIBLE : GONE);
    }

    /** 返回按钮：图标、是否显示、点击 */
    public void back(int iconRes, boolean show, View.OnClickListener listener) {
        left.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        left.setVisibility(show ? VISIBLE : GONE);
        left.setOnClickListener(listener);
    }

    /** 浅色（近白）背景上要用深色图标 */
    public static boolean isLight(int color) {
        return Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114 >= 200 * 1000;
    }
}
