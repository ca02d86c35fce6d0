/*
 * Wraps each screen's content in a shared toolbar layout. setContentView inflates
 * ActivityBaseToolbarBinding, puts the subclass view inside baseContent and installs the wrapper
 * as the real content. The toolbar helpers all go through rootBinding, so they work only after
 * setContentView has run.
 */
package com.evnelio.wuguibao.app.base;

import android.view.View;

import androidx.viewbinding.ViewBinding;

import com.build.base.common.BaseNoPresenterActivity;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.widget.BaseToolbar;
import com.evnelio.wuguibao.databinding.ActivityBaseToolbarBinding;

/**
 * 带公共标题栏的界面：界面内容放在 rootBinding.baseContent 里
 */
public abstract class AppBaseToolbarNoPresenterActivity<VB extends ViewBinding> extends BaseNoPresenterActivity<VB> {
    protected ActivityBaseToolbarBinding rootBinding;

    @Override
    public void setContentView(View view) {
        // rootBinding is created afresh on each call to setContentView(View).
        rootBinding = ActivityBaseToolbarBinding.inflate(getLayoutInflater());
        rootBinding.baseContent.addView(view);
        super.setContentView(rootBinding.getRoot());
    }

    public void showBack() {
        // Default: black back icon, shown, and closing the screen when tapped.
        showBack(R.mipmap.icon_back_black, true, null);
    }

    /** 返回按钮，listener 为 null 时关闭界面 */
    public void showBack(int iconRes, boolean show, View.OnClickListener listener) {
        // A null listener falls back to finish().
        rootBinding.baseToolbar.back(iconRes, show, listener != null ? listener : v -> finish());
    }

    /** 标题栏背景（颜色或图片资源） */
    public void toolbarColor(int res) {
        // Takes a drawable or color resource id; toolbarColorForint takes a color value instead.
        rootBinding.toolbarRoot.setBackgroundResource(res);
    }

    public void toolbarColorForint(int color) {
        rootBinding.toolbarRoot.setBackgroundColor(color);
    }

    public boolean isWhiteColor(int color) {
        // The result comes from BaseToolbar.isLight on the given color.
        return BaseToolbar.isLight(color);
    }
}
