package com.evnelio.wuguibao.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.evnelio.wuguibao.databinding.DialogNativeBinding;

// 提示框: 标题(可无)、内容、取消 / 确定; 其他简单提示框也由它搭成
public class NativeDlg extends Dialog {
    public interface AlertDlgInterface {
        void onClick(NativeDlg dialog, View view);
    }

    protected final DialogNativeBinding binding;

    protected NativeDlg(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DialogNativeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.dlgCancel.setOnClickListener(v -> dismiss());
        binding.dlgOk.setOnClickListener(v -> dismiss());
    }

    public static NativeDlg create(Context context) {
        return new NativeDlg(context);
    }

    public NativeDlg title(String text, int color) {
        binding.dlgTitle.setVisibility(View.VISIBLE);
        binding.dlgTitle.setText(text);
        binding.dlgTitle.setTextColor(color);
        return this;
    }

    public NativeDlg msg(String text) {
        binding.dlgMsg.setText(text);
        return this;
    }

    public NativeDlg okClickListener(String text, AlertDlgInterface listener) {
        binding.dlgOk.setText(text);
        binding.dlgOk.setOnClickListener(v -> listener.onClick(this, v));
        return this;
    }

    // 只留一个按钮
    protected void single(String text, View.OnClickListener listener) {
        binding.dlgCancel.setVisibility(View.GONE);
        binding.dlgOk.setText(text);
        binding.dlgOk.setOnClickListener(listener);
    }
}
