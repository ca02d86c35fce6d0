/*
 * Share listener that writes each share event to the log and does nothing else.
 */
package com.evnelio.wuguibao.app.callback;

import android.app.Activity;

import com.build.base.utils.Logger;

import fz.build.wechatshare.call.ShareListener;

/**
 * 只记录结果的分享回调
 */
public class ShareListenerImpl implements ShareListener {

    @Override
    public void onStart(Activity act) {
        // act is not used.
        Logger.e("分享开始");
    }

    @Override
    public void onSuccess() {
        Logger.e("分享成功");
    }

    @Override
    public void onError(Exception e) {
        // Only the exception message is logged.
        Logger.e("分享失败:" + e.getMessage());
    }

    @Override
    public void onCancel() {
        Logger.e("分享取消");
    }

    @Override
    public void onActivityStop() {
        Logger.e("分享onActivityStop");
    }
}
