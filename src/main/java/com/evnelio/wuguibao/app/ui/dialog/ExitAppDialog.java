package com.evnelio.wuguibao.app.ui.dialog;

import android.app.Activity;

// 退出提示: 0 再看看, 1 退出
public class ExitAppDialog extends NativeDlg {
    public ExitAppDialog(Activity activity, DialogUtil.Call call) {
        super(activity);
        msg("确定要退出吗?");
        binding.dlgCancel.setText("再看看");
        binding.dlgCancel.setOnClickListener(v -> call.onClick(this, 0));
        binding.dlgOk.setText("退出");
        binding.dlgOk.setOnClickListener(v -> call.onClick(this, 1));
    }
}
