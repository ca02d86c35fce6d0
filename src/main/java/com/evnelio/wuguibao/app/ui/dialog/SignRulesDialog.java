package com.evnelio.wuguibao.app.ui.dialog;

import android.app.Activity;

import com.evnelio.wuguibao.app.mvp.model.SignDataModel;

// 签到规则, 由签到数据写成
public class SignRulesDialog extends NativeDlg {
    public SignRulesDialog(Activity activity, SignDataModel data) {
        super(activity);
        StringBuilder sb = new StringBuilder("1. 每天签到得奖励:");
        for (SignDataModel.SginData d : data.getSginData()) {
            sb.append("\n    ").append(d.day).append(" ").append(d.money);
        }
        sb.append("\n2. 每次有效分享阅读奖励").append(data.readPrice)
                .append("\n3. 每成功邀请一位好友奖励").append(data.highMoney).append("元");
        title("签到规则", 0xFF333333);
        msg(sb.toString());
        single("知道了", v -> dismiss());
    }
}
