package com.evnelio.wuguibao.app.widget.shimmer;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;

// 加载中的闪光动画, 一直重复到 cancel()
public class Shimmer {
    private ObjectAnimator animator;

    public void start(ShimmerTextView view) {
        cancel();
        animator = ObjectAnimator.ofFloat(view, "gradientX", 0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    public void cancel() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }
}
