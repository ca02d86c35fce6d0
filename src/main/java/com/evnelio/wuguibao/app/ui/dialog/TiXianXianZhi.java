package com.evnelio.wuguibao.app.ui.dialog;

import android.app.Activity;

// 该金额暂不能提现的说明
public class TiXianXianZhi extends NativeDlg {
    public TiXianXianZhi(Activity activity, String desc) {
        super(activity);
        msg(desc);
        single("知道了", v -> dismiss());
    }
}
