package com.evnelio.wuguibao.app.widget.loadding;

import android.app.Activity;

import fz.build.okhttp.config.Loadding;

// 请求进行中显示的加载框 (请求层在主线程调用 show/dismiss)
public class UIHttpLoad implements Loadding {
    private final Activity activity;
    private final UILoad load;

    public UIHttpLoad(Activity activity) {
        this.activity = activity;
        load = UILoad.using(activity).textStr("请稍候...");
    }

    @Override
    public void show() {
        if (!activity.isFinishing()) load.show();
    }

    @Override
    public void dismiss() {
        load.dismiss();
    }
}
