/*
 * Paged income request body; the constructor's readType argument fills the snake_case read_type
 * field.
 */
package com.evnelio.wuguibao.app.http.request;

public class IncomeOtherDetailReq {
    public String uuid;
    public int page;
    // read / other
    public String read_type;

    public IncomeOtherDetailReq(String uuid, int page, String readType) {
        this.uuid = uuid;
        this.page = page;
        this.read_type = readType;
    }
}
