/*
 * Request body that pairs the user's uuid with a mobile number and the code sent to it.
 */
package com.evnelio.wuguibao.app.http.request.bind;

public class BindMobileReq {
    public String uuid;
    public String mobile;
    // 短信验证码
    public String code;

    public BindMobileReq(String uuid, String mobile, String code) {
        this.uuid = uuid;
        this.mobile = mobile;
        this.code = code;
    }
}
