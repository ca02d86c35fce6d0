/*
 * Singleton store for login state, profile strings and cached server JSON, all in one preference
 * file. Setters that return this can be chained, for example
 * User.get().login(true).setUid(id).setNickName(name). Config objects are stored as the string
 * from OkhttpUtil.reqParams and parsed back with OkhttpUtil.GSON on every read. The getters built
 * on getAllApp therefore reparse the cached JSON on each call. BaseReq reads getUid each time a
 * request envelope is built.
 */
package com.evnelio.wuguibao.app.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.build.base.utils.BaseSharedPreferences;
import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.mvp.model.MineModel;
import com.evnelio.wuguibao.app.mvp.model.SharePkgModel;

import fz.build.okhttp.utils.OkhttpUtil;

/**
 * 用户信息(登录状态、资料、全局配置缓存)
 */
public class User extends BaseSharedPreferences {

    /**
     * Preference keys; renaming one orphans any value already saved under the old name.
     */
    private static final String LOGIN = "sp_is_login";
    private static final String UID = "sp_uid";
    private static final String USER_ID = "sp_user_id";
    private static final String NICKNAME = "sp_nickname";
    private static final String OPENID = "sp_openid";
    private static final String HEAD_IMG = "sp_head_img";
    private static final String INVITE_CODE = "sp_invite_code";
    private static final String P_INVITE_CODE = "sp_p_invite_code";
    private static final String MOBILE = "sp_mobile";
    private static final String TOTAL_MONEY = "sp_total_money";
    private static final String NEW_USER = "sp_new_user";
    private static final String FIRST_SHARE_ART = "sp_first_share_art";
    private static final String LOG_ENABLE = "sp_log_enable";
    private static final String ALL_APP = "allapp_json";
    private static final String MINE_DATA = "sp_mine_data";
    private static final String SHARE_PKGS = "sp_share_pkgs";

    private static final User user = new User();

    public static User get() {
        return user;
    }

    /** 已登录的本人 */
    public static boolean isMe() {
        return get().isLogin();
    }

    @Override
    public SharedPreferences getSharedPreference() {
        // Every read and write goes to this one file, looked up through the application context.
        return BaseApp.getApp().getSharedPreferences("wgb_user_sp", Context.MODE_PRIVATE);
    }

    public User login(boolean login) {
        putBool(LOGIN, login);
        return this;
    }

    public boolean isLogin() {
        return getBool(LOGIN, false);
    }

    /** 退出登录:清除用户的所有数据 */
    public void exit() {
        // Clears every key in this file, including the cached config, mine data, share packages
        // and the log switch; the AppConfigHelper file is untouched and Logger's live switch is
        // not changed.
        getSharedPreference().edit().clear().apply();
    }

    public User setUid(String uid) {
        putString(UID, uid);
        return this;
    }

    public String getUid() {
        // Falls back to an empty string when no uid is stored.
        return getString(UID, "");
    }

    public void setUserId(String userId) {
        putString(USER_ID, userId);
    }

    public String getUserId() {
        return getString(USER_ID, "");
    }

    public User setNickName(String name) {
        putString(NICKNAME, name);
        return this;
    }

    public String getNickName() {
        return getString(NICKNAME, "");
    }

    public User setOpenid(String openid) {
        putString(OPENID, openid);
        return this;
    }

    public User setHeadImg(String url) {
        putString(HEAD_IMG, url);
        return this;
    }

    public String getHeadImg() {
        return getString(HEAD_IMG, "");
    }

    public User setUserInviteCode(String code) {
        putString(INVITE_CODE, code);
        return this;
    }

    public String getUserInviteCode() {
        return getString(INVITE_CODE, "");
    }

    public User setUserPinviteCode(String code) {
        putString(P_INVITE_CODE, code);
        return this;
    }

    public String getUserPinviteCode() {
        return getString(P_INVITE_CODE, "");
    }

    public User setMobile(String mobile) {
        putString(MOBILE, mobile);
        return this;
    }

    public String getMobile() {
        return getString(MOBILE, "");
    }

    public void setTotalMoney(String money) {
        putString(TOTAL_MONEY, money);
    }

    public String getTotalMoney() {
        // Defaults to "0" when no total has been saved.
        return getString(TOTAL_MONEY, "0");
    }

    public User setNewUser(boolean isNew) {
        putBool(NEW_USER, isNew);
        return this;
    }

    public boolean isNewUser() {
        return getBool(NEW_USER, false);
    }

    public User isFirstShareArt(boolean is) {
        putBool(FIRST_SHARE_ART, is);
        return this;
    }

    public boolean isFirstShareArt() {
        return getBool(FIRST_SHARE_ART, false);
    }

    /** 新用户引导步骤 */
    public int getGuideNext() {
        // Read with a default of 0 when the key is absent.
        return getInt("sp_user_guide_next", 0);
    }

    /** 打开日志(记住开关) */
    public void setLogEnable(boolean enable) {
        // Persists the choice and applies it to Logger immediately.
        putBool(LOG_ENABLE, enable);
        Logger.setEnable(enable);
    }

    /** 收徒二维码内容(微信) */
    public String getErweimaForWX() {
        // Both QR contents are read from their own keys, with an empty default.
        return getString("sp_shoutu_wx_url", "");
    }

    /** 收徒二维码内容(朋友圈) */
    public String getErweimaForPYQ() {
        return getString("sp_shoutu_pyq_url", "");
    }

    public void setAllApp(AllAppModel model) {
        // Overwrites the whole cached config with the newly serialized model.
        putString(ALL_APP, OkhttpUtil.reqParams(model));
    }

    public AllAppModel getAllApp() {
        String json = getString(ALL_APP, "");
        // Returns null when nothing is cached, so callers must check; each call parses the JSON
        // again.
        return TextUtils.isEmpty(json) ? null : OkhttpUtil.GSON.fromJson(json, AllAppModel.class);
    }

    public void setMineData(String json) {
        putString(MINE_DATA, json);
    }

    public MineModel getMineData() {
        String json = getString(MINE_DATA, "");
        // Stored as raw JSON and parsed on each read; null when absent.
        return TextUtils.isEmpty(json) ? null : OkhttpUtil.GSON.fromJson(json, MineModel.class);
    }

    public void setPkgs(SharePkgModel model) {
        putString(SHARE_PKGS, OkhttpUtil.reqParams(model));
    }

    public SharePkgModel getPkgObj() {
        String json = getString(SHARE_PKGS, "");
        // Returns an empty SharePkgModel rather than null when nothing is stored, so its fields
        // can be read directly.
        return TextUtils.isEmpty(json) ? new SharePkgModel() : OkhttpUtil.GSON.fromJson(json, SharePkgModel.class);
    }

    // 以下取自全局配置
    public int is_apprentice() {
        // Falls back to 0 when no config is cached.
        AllAppModel model = getAllApp();
        return model == null ? 0 : model.is_apprentice;
    }

    public boolean isContent() {
        AllAppModel model = getAllApp();
        // False when no config is cached.
        return model != null && model.is_content;
    }

    public String getReadReward() {
        AllAppModel model = getAllApp();
        // A missing config and a config without read_reward both give "0".
        return model == null || model.read_reward == null ? "0" : model.read_reward;
    }

    public String getVideoReadReward() {
        AllAppModel model = getAllApp();
        // Same fallback to "0" for the video reward.
        return model == null || model.video_read_reward == null ? "0" : model.video_read_reward;
    }

    /** 接口域名 */
    public String domain() {
        // Delegates to HttpUrl.BASE_URL rather than to any value stored in this file.
        return HttpUrl.BASE_URL;
    }
}
