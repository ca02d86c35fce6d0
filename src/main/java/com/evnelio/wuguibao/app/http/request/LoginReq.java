package com.evnelio.wuguibao.app.http.request;

public class LoginReq {
    // 微信授权code
    public String code;
    public String deviceId;
    public String deviceTag;

    public LoginReq(String rand, String deviceId, String deviceTag) {
        this.code = rand;
        this.deviceId = deviceId;
        this.deviceTag = deviceTag;
    }
}
