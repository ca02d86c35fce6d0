package com.evnelio.wuguibao.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.build.base.ActivityManager;

public class DialogUtil {
    // 弹窗按钮的回调, which: 0 取消/下次, 1 确定
    public interface Call {
        void onClick(Dialog dialog, int which);
    }

    // 获得奖励的提示 (在当前页面上)
    public static void showDialog(String money) {
        Activity act = ActivityManager.getAppInstance().currentActivity();
        if (act == null) return;
        act.runOnUiThread(() -> {
            if (act.isFinishing()) return;
            NativeDlg dlg = NativeDlg.create(act).msg("恭喜获得" + money + "元奖励");
            dlg.single("开心收下", v -> dlg.dismiss());
            dlg.show();
        });
    }
}
