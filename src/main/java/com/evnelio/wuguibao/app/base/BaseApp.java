/*
 * Application class that exposes its instance through getApp(), holds the current H5 page address
 * for the rest of the app, and can upload device info after login, with the outcome only logged.
 */
package com.evnelio.wuguibao.app.base;

import android.app.Application;

import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.bean.UploadDeviceInfoBean;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.resp.CommonResp;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;

public class BaseApp extends Application {
    /**
     * Set in onCreate; getApp returns null before the application has been created.
     */
    private static BaseApp app;
    /** H5 当前页面地址 */
    private String pageUrl;

    public static BaseApp getApp() {
        return app;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        // Overwrites the stored address; nothing else is kept.
        this.pageUrl = pageUrl;
    }

    /**
     * 登录后上传设备信息
     */
    public void UploadDeviceInfo() {
        // Nothing is returned or retried; the response code and any failure message only go to
        // Logger.
        HttpImpl.postJson(HttpUrl.UPLOAD_DEVICE_INFO)
                .request(new JRequest(new UploadDeviceInfoBean("0.0", "0.0")))
                .enqueue(new RequestCallback<CommonResp>() {
                    @Override
                    public void onResponse(CommonResp resp) {
                        Logger.e("上传设备信息:" + resp.getRetCode());
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger.e("上传设备信息失败:" + e.getMessage());
                    }
                });
    }
}
