package com.evnelio.wuguibao.app.ui.dialog;

import android.app.Activity;

// 提现未通过的原因
public class NotThroughDialog extends NativeDlg {
    public NotThroughDialog(Activity activity, String remark) {
        super(activity);
        title("未通过原因", 0xFF333333);
        msg(remark);
        single("知道了", v -> dismiss());
    }
}
