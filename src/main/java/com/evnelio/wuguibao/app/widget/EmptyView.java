package com.evnelio.wuguibao.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

// 空数据/出错时的占位: 一行提示, 需要时加一个按钮
public class EmptyView extends LinearLayout {
    private final TextView text;
    private final Button btn;

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        text = new TextView(context);
        text.setText("暂无数据");
        text.setTextColor(0xFF999999);
        addView(text);
        btn = new Button(context);
        btn.setVisibility(GONE);
        addView(btn);
    }

    public void setText(String s) {
        text.setText(s);
    }

    public void showBtn(String s, OnClickListener listener) {
        btn.setText(s);
        btn.setOnClickListener(listener);
        btn.setVisibility(VISIBLE);
    }
}
