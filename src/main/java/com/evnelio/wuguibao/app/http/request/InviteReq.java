/*
 * Request body that links a code to the user, together with the uuid, a long time value and a
 * device tag.
 */
package com.evnelio.wuguibao.app.http.request;

public class InviteReq {
    // 师傅的邀请码
    public String code;
    public String uuid;
    public long time;
    public String deviceTag;

    public InviteReq(String code, String uuid, long time, String deviceTag) {
        this.code = code;
        this.uuid = uuid;
        this.time = time;
        this.deviceTag = deviceTag;
    }
}
