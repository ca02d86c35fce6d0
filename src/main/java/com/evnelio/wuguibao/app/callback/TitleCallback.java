package com.evnelio.wuguibao.app.callback;

/**
 * 首页网页回调给主界面
 */
public interface TitleCallback {
    /** 底部导航切换 */
    void switchTitle(int pos, int height);

    /** 网页加载是否出错 */
    void webErr(boolean hasErr);

    /** 出错布局, true 隐藏 */
    void webErrLayout(boolean hide);

    /** 活动按钮 */
    void showActivity(boolean show);

    /** 状态栏深色文字 */
    void stateBarFont(boolean isDark);
}
