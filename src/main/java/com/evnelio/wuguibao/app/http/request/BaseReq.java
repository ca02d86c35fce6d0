/*
 * Generic request envelope that pairs the user's uid with a typed pars payload.
 */
package com.evnelio.wuguibao.app.http.request;

import com.evnelio.wuguibao.app.sp.User;

/**
 * /v1、/v2 接口的请求体
 */
public class BaseReq<T> {
    /**
     * Captured when the object is built, not when it is sent.
     */
    public String uuid = User.get().getUid();
    public T pars;

    public void setPars(T pars) {
        this.pars = pars;
    }
}
