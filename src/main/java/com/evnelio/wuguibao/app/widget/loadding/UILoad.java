package com.evnelio.wuguibao.app.widget.loadding;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.evnelio.wuguibao.databinding.WidgetLoadingBinding;

// 加载中的对话框: 转圈 + 一行文字
public class UILoad extends Dialog {
    private final WidgetLoadingBinding binding;

    private UILoad(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = WidgetLoadingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    public static UILoad using(Context context) {
        return new UILoad(context);
    }

    public UILoad textStr(String text) {
        binding.loadText.setText(text);
        return this;
    }
}
