/*
 * Request body that asks for an SMS code: uuid, the target mobile number and a captcha answer.
 */
package com.evnelio.wuguibao.app.http.request.bind;

public class SendMsgReq {
    public String uuid;
    public String mobile;
    // 图形验证码
    public String captcha;

    public SendMsgReq(String uuid, String mobile, String captcha) {
        this.uuid = uuid;
        this.mobile = mobile;
        this.captcha = captcha;
    }
}
