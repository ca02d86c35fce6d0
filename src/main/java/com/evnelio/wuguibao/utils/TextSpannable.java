package com.evnelio.wuguibao.utils;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import java.util.ArrayList;
import java.util.List;

/**
 * 多段样式文字: TextSpannable.create().append(new Builder().text(..).textSize(..)).setFont(true).into(textView)
 */
public class TextSpannable {
    private final List<Builder> parts = new ArrayList<>();
    private String font;

    public static TextSpannable create() {
        return new TextSpannable();
    }

    public TextSpannable append(Builder b) {
        parts.add(b);
        return this;
    }

    /** 整段使用金额字体 */
    public TextSpannable setFont(boolean use) {
        return setFont(use, FontUtils.MONEY_FONT);
    }

    public TextSpannable setFont(boolean use, String fontAsset) {
        font = use ? fontAsset : null;
        return this;
    }

    public void into(TextView tv) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        boolean clickable = false;
        for (Builder b : parts) {
            int start = sb.length();
            sb.append(b.text);
            int end = sb.length();
            if (b.size > 0) sb.setSpan(new AbsoluteSizeSpan(b.size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (b.color != null) sb.setSpan(new ForegroundColorSpan(b.color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (b.underLine) sb.setSpan(new UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (b.click != null) {
                clickable = true;
                sb.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        b.click.onClick(b.text, widget);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // 保持原来的颜色, 下划线只由 underLine() 决定
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        if (font != null) tv.setTypeface(FontUtils.get(font));
        if (clickable) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(Color.TRANSPARENT);
        }
        tv.setText(sb);
    }

    public static class Builder {
        private String text = "";
        private int size;
        private Integer color;
        private boolean underLine;
        private OnClickSpanListener click;

        public Builder text(String text) {
            this.text = text == null ? "" : text;
            return this;
        }

        /** 字号, dp */
        public Builder textSize(int size) {
            this.size = size;
            return this;
        }

        public Builder textColor(@ColorInt int color) {
            this.color = color;
            return this;
        }

        public Builder underLine() {
            underLine = true;
            return this;
        }

        public Builder click(OnClickSpanListener click) {
            this.click = click;
            return this;
        }
    }

    public interface OnClickSpanListener {
        void onClick(String text, View view);
    }
}
