/*
 * Request body that carries only the user's uuid.
 */
package com.evnelio.wuguibao.app.http.request;

public class UidReq {
    public String uuid;

    public UidReq(String uuid) {
        this.uuid = uuid;
    }
}
