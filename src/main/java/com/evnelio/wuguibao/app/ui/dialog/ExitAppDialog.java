package com.evnelio.wuguibao.app.ui.dialog;

import android.app.Activity;

// 退出提示: 0 再看看, 1 退出
public class ExitAppDialog extends NativeDlg {
    public ExitAppDialog(Activity activity, DialogUtil.Call call) {
        super(activity);
        msg("确定要退出吗?");
        b.dlgCancel.setText("再看看");
        b.dlgCancel.setOnClickListener(v -> call.onClick(this, 0));
        b.dlgOk.setText("退出");
        b.dlgOk.setOnClickListener(v -> call.onClick(this, 1));
    }
}
