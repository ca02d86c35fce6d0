/*
 * Read-only status pair; the private fields expose getters only.
 */
package com.evnelio.wuguibao.app.http.resp;

/**
 * /v1|v2/app/* 无数据的返回
 */
public class CommonResp {
    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }
}
