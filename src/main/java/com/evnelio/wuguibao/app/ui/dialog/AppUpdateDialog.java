package com.evnelio.wuguibao.app.ui.dialog;

import android.app.Activity;

import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.utils.DownloadFileTool;

// 新版本提示: 0 下次再说, 1 立即更新
public class AppUpdateDialog extends NativeDlg {
    public AppUpdateDialog(Activity activity, AllAppModel model, DialogUtil.Call call) {
        super(activity);
        title("发现新版本 " + model.new_version, 0xFF333333);
        msg("新版本已发布, 快来更新吧");
        setCancelable(false);
        binding.dlgCancel.setText("下次再说");
        binding.dlgCancel.setOnClickListener(v -> call.onClick(this, 0));
        binding.dlgOk.setText("立即更新");
        binding.dlgOk.setOnClickListener(v -> {
            new DownloadFileTool(activity).downloadApkFile("wuguibao_" + model.new_version + ".apk", model.download_url);
            call.onClick(this, 1);
        });
    }
}
