/*
 * List response holding err_code, return_msg and a typed data list.
 */
package com.evnelio.wuguibao.app.http.resp;

import java.util.ArrayList;
import java.util.List;

public class CommonListResp<T> {
    public String err_code;
    public String return_msg;
    public List<T> data;

    /**
     * Never returns null: a missing list is replaced by an empty one kept in the field, so later
     * calls share it.
     */
    public List<T> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }
}
