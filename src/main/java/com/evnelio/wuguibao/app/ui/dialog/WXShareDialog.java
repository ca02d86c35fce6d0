package com.evnelio.wuguibao.app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import com.build.base.dialog.BaseDialog;
import com.evnelio.wuguibao.app.callback.ShareToCallback;
import com.evnelio.wuguibao.databinding.DialogWxShareBinding;

// 选择分享到微信好友 ("weixin") 或朋友圈 ("weixintmline"); 只有微信, 不显示 QQ/QQ空间
public class WXShareDialog extends BaseDialog {
    private final ShareToCallback.ShareToCallForDialog call;

    public WXShareDialog(Context context, boolean showQQorQzone, ShareToCallback.ShareToCallForDialog call) {
        super(context);
        this.call = call;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogWxShareBinding b = DialogWxShareBinding.inflate(getLayoutInflater());
        setContentView(b.getRoot());
        getWindow().setGravity(Gravity.BOTTOM);
        b.shareWx.setOnClickListener(v -> share("weixin"));
        b.sharePyq.setOnClickListener(v -> share("weixintmline"));
        b.shareCancel.setOnClickListener(v -> dismiss());
    }

    private void share(String target) {
        call.toShare(this, target);
        dismiss();
    }
}
