/*
 * Flat profile fields for a logged-in user, each kept as a string.
 */
package com.evnelio.wuguibao.app.mvp.model;

public class LoginInfoModel {
    public String uuid;
    public String nickname;
    public String openid;
    public String headimgurl;
    public String invite_code;
    public String mobile;
}
