// Stand-in for the maker's span library (not published): styled, clickable pieces of text put into a TextView.
package fz.build.span;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class Span {

    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private boolean clickable;

    public static Span impl() {
        return new Span();
    }

    public static Builder builder(CharSequence text) {
        return new Builder(text);
    }

    public Span append(Builder b) {
        int start = text.length();
        text.append(b.text);
        text.setSpan(b, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        clickable |= b.click != null;
        return this;
    }

    public void into(TextView tv) {
        tv.setText(text);
        if (clickable) {
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            tv.setHighlightColor(Color.TRANSPARENT);
        }
    }

    public interface OnClick {
        void onClick(Builder span, View view);
    }

    public static class Builder extends ClickableSpan {
        private final CharSequence text;
        private Integer color;
        private boolean underLine;
        private OnClick click;

        Builder(CharSequence text) {
            this.text = text;
        }

        public Builder textColor(int color) {
            this.color = color;
            return this;
        }

        public Builder underLine() {
            underLine = true;
            return this;
        }

        public Builder click(OnClick click) {
            this.click = click;
            return this;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            if (color != null) ds.setColor(color);
            ds.setUnderlineText(underLine);
        }

        @Override
        public void onClick(View view) {
            if (click != null) click.onClick(this, view);
        }
    }
}
