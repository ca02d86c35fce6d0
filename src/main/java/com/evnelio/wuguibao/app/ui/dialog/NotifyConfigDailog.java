package com.evnelio.wuguibao.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;

import com.evnelio.wuguibao.app.mvp.model.AllAppModel;

// 文字公告: 点 "知道了" (或 dismiss 为 true 时按返回) 回调
public class NotifyConfigDailog extends NativeDlg {
    public interface Call {
        void onClick(Dialog dialog);
    }

    public NotifyConfigDailog(Activity activity, String content, Call call, boolean dismiss, AllAppModel.WordsAlert alert) {
        super(activity);
        title("公告", 0xFF333333);
        msg(content);
        single("知道了", v -> call.onClick(this));
        setCancelable(dismiss);
        setOnCancelListener(d -> call.onClick(this));
    }
}
