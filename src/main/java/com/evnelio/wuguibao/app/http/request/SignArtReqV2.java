/*
 * Request body with the user's uuid and an integer request type.
 */
package com.evnelio.wuguibao.app.http.request;

public class SignArtReqV2 {
    public String uuid;
    // 3 签到 4 随机文章列表
    public int type;

    public SignArtReqV2(String uuid, int type) {
        this.uuid = uuid;
        this.type = type;
    }
}
