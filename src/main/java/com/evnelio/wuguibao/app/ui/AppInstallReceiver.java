/*
 * Reacts to package install, removal and replacement broadcasts by calling
 * CustomHttpReq.getSharePkg() for each of those three actions. Every action is logged first, and
 * any other action is only logged.
 */
package com.evnelio.wuguibao.app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.http.CustomHttpReq;

/**
 * apk安装、更新、卸载 广播
 */
public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent ends the call before anything is logged or sent.
        if (intent == null) {
            return;
        }
        Logger.e("----apk动作："+intent.getAction());
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {//安装
            Logger.e("---安装----");
            CustomHttpReq.getSharePkg();
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {//卸载
            Logger.e("---卸载----");
            CustomHttpReq.getSharePkg();
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {//覆盖
            Logger.e("---覆盖----");
            CustomHttpReq.getSharePkg();
        }
    }
}
