/*
 * Starts the main screen or the web content screen from a given activity.
 */
package com.evnelio.wuguibao.app.helper;

import android.app.Activity;
import android.content.Intent;

import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.activity.WebContentActivity;

/**
 * 界面跳转
 */
public class UIhelper {

    /** 进入主界面并关闭当前界面 */
    public static void toMain(Activity act) {
        act.startActivity(new Intent(act, MainActivity.class));
        // Finishing takes the current screen off the back stack, so back won't return to it.
        act.finish();
    }

    public static void toWebAct(Activity act, String url) {
        // No title, and the title bar stays visible.
        toWebAct(act, url, null, false);
    }

    /**
     * @param hide 隐藏标题栏
     */
    public static void toWebAct(Activity act, String url, String title, boolean hide) {
        // Passes the extras under the keys "url", "title" and "hide"; a null title is still put.
        act.startActivity(new Intent(act, WebContentActivity.class)
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("hide", hide));
    }
}
