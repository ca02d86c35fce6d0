/*
 * Login request body that holds an authorization code along with the device id and device tag.
 */
package com.evnelio.wuguibao.app.http.request;

public class LoginReq {
    // 微信授权code
    public String code;
    public String deviceId;
    public String deviceTag;

    public LoginReq(String code, String deviceId, String deviceTag) {
        this.code = code;
        this.deviceId = deviceId;
        this.deviceTag = deviceTag;
    }
}
