/*
 * Singleton preference store for domains, page URLs and two int settings. It keeps them in its own
 * file, separate from User, so User.exit leaves it intact. String getters return the default the
 * caller passes in; the int getters fall back to 0. WZConstant reads the home and proxy URLs
 * through it.
 */
package com.evnelio.wuguibao.app.sp;

import android.content.Context;
import android.content.SharedPreferences;

import com.build.base.utils.BaseSharedPreferences;
import com.evnelio.wuguibao.app.base.BaseApp;

/**
 * 全局配置(接口域名、H5域名、首页地址等)
 */
public class AppConfigHelper extends BaseSharedPreferences {

    private static final AppConfigHelper helper = new AppConfigHelper();

    public static AppConfigHelper get() {
        return helper;
    }

    @Override
    public SharedPreferences getSharedPreference() {
        // The preference file is looked up through the application context on each access.
        return BaseApp.getApp().getSharedPreferences("wgb_app_config", Context.MODE_PRIVATE);
    }

    public String getReqDomain(String def) {
        return getString("cfg_req_domain", def);
    }

    public void setReqDomain(String domain) {
        putString("cfg_req_domain", domain);
    }

    public String getH5Domain(String def) {
        return getString("cfg_h5_domain", def);
    }

    public void setH5Domain(String domain) {
        putString("cfg_h5_domain", domain);
    }

    public String getHomeUrl(String def) {
        return getString("cfg_home_url", def);
    }

    public void setHomeUrl(String url) {
        putString("cfg_home_url", url);
    }

    public String getProxyUrl(String def) {
        return getString("cfg_proxy_url", def);
    }

    public void setProxyUrl(String url) {
        putString("cfg_proxy_url", url);
    }

    /** 日程提醒 1开 2关 */
    public int getWarnFlag() {
        // Returns 0 until either value has been stored.
        return getInt("cfg_warn_flag", 0);
    }

    public void setWarnFlag(int flag) {
        putInt("cfg_warn_flag", flag);
    }

    /** 底部导航高度(dp) */
    public int getBottomHeight() {
        // Also 0 until a height is stored.
        return getInt("cfg_bottom_height", 0);
    }

    public void setBottomHeight(int height) {
        putInt("cfg_bottom_height", height);
    }
}
