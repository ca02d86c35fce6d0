package com.evnelio.wuguibao.app.ui.dialog;

import android.content.Context;

import com.evnelio.wuguibao.app.mvp.model.V2SignInModel;

// 签到结果: status 4 为签到成功
public class V2SignDialog extends NativeDlg {
    public V2SignDialog(Context context, V2SignInModel data) {
        super(context);
        msg(!data.success ? "签到失败, 请稍后再试" : data.status == 4 ? "签到成功, 奖励已到账" : "今天已经签到过了, 明天再来吧");
        single("知道了", v -> dismiss());
    }
}
