package com.evnelio.wuguibao.app.ui.dialog;

import android.content.Context;
import android.content.Intent;

import com.evnelio.wuguibao.app.ui.activity.LoginActivity;

// 未登录提示, 按钮去登录页
public class NoLoginDialog extends NativeDlg {
    public NoLoginDialog(Context context) {
        super(context);
        msg("您还没有登录, 登录后才能赚钱哦");
        single("去登录", v -> {
            dismiss();
            context.startActivity(new Intent(context, LoginActivity.class));
        });
    }
}
