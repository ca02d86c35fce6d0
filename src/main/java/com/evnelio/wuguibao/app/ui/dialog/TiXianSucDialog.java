package com.evnelio.wuguibao.app.ui.dialog;

import android.app.Activity;
import android.view.View;

// 提现申请成功
public class TiXianSucDialog extends NativeDlg {
    public TiXianSucDialog(Activity activity, String msg, View.OnClickListener listener) {
        super(activity);
        title("提现申请成功", 0xFF333333);
        msg(msg);
        single("好的", listener);
    }
}
