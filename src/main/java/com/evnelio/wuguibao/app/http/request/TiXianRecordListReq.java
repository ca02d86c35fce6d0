/*
 * Paged request body: the user's uuid and a page number of records.
 */
package com.evnelio.wuguibao.app.http.request;

public class TiXianRecordListReq {
    public String uuid;
    public int page;

    public TiXianRecordListReq(String uuid, int page) {
        this.uuid = uuid;
        this.page = page;
    }
}
