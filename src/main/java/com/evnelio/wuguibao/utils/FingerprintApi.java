package com.evnelio.wuguibao.utils;

import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.evnelio.wuguibao.app.base.BaseApp;

import java.util.UUID;

import fz.build.security.util.MD5Utils;

/**
 * 设备标识: 登录与绑定师傅时上报
 */
public class FingerprintApi {

    /** ANDROID_ID; 取不到时由设备指纹生成 */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(BaseApp.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? UUID.nameUUIDFromBytes(Build.FINGERPRINT.getBytes()).toString() : id;
    }

    /** 设备标签: 设备id与机型的 md5 */
    public static String deviceTag() {
        return MD5Utils.md5(getDeviceId() + "|" + Build.BRAND + "|" + Build.MODEL);
    }
}
