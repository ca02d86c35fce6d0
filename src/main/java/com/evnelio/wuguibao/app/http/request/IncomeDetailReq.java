/*
 * Paged request body: the user's uuid and the page number to fetch.
 */
package com.evnelio.wuguibao.app.http.request;

public class IncomeDetailReq {
    public String uuid;
    public int page;

    public IncomeDetailReq(String uuid, int page) {
        this.uuid = uuid;
        this.page = page;
    }
}
