/*
 * Request callback that only logs, prefixing each line with the tag plus Suc or Err.
 */
package com.evnelio.wuguibao.app.callback;

import com.build.base.utils.Logger;

import fz.build.okhttp.callback.RequestCallback;

/**
 * 只记录日志的请求回调
 */
public class OkRequestCallbackImpl<T> extends RequestCallback<T> {
    private final String tag;

    public OkRequestCallbackImpl(String tag) {
        this.tag = tag;
    }

    @Override
    public void onResponse(T response) {
        // The response is logged through its string form.
        Logger.e(tag + "Suc:" + response);
    }

    @Override
    public void onError(int errorCode, Exception e) {
        // Logs the error code with the exception message.
        Logger.e(tag + "Err:" + errorCode + "," + e.getMessage());
    }
}
