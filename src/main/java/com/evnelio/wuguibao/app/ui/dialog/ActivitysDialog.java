package com.evnelio.wuguibao.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.bumptech.glide.Glide;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.databinding.DialogActivitysBinding;

// 活动弹窗: 点图片打开活动链接 (回调 1), 点关闭回调 0
public class ActivitysDialog extends Dialog {
    public ActivitysDialog(Activity activity, String picture, String url, DialogUtil.Call call) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DialogActivitysBinding b = DialogActivitysBinding.inflate(getLayoutInflater());
        setContentView(b.getRoot());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(false);
        Glide.with(activity).load(picture).into(b.actImg);
        b.actImg.setOnClickListener(v -> {
            H5UrlJumpHelper.jumpTo(activity, url);
            call.onClick(this, 1);
        });
        b.actClose.setOnClickListener(v -> call.onClick(this, 0));
    }
}
