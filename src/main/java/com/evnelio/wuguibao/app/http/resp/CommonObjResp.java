/*
 * Single response holder for both endpoint families; a caller reads err_code and data, or retCode
 * and body, depending on which endpoint it called.
 */
package com.evnelio.wuguibao.app.http.resp;

/**
 * 通用返回:/app/renrenkan/* 为 err_code("200"成功)/return_msg/data,
 * /v1|v2/app/* 为 retCode("ok"成功)/retMsg/body
 */
public class CommonObjResp<T> {
    public String err_code;
    public String return_msg;
    public T data;

    public String retCode;
    public String retMsg;
    public T body;

    /**
     * Prints all six fields, so a response from either family can be logged the same way.
     */
    @Override
    public String toString() {
        return "CommonObjResp{" +
                "err_code='" + err_code + '\'' +
                ", return_msg='" + return_msg + '\'' +
                ", data=" + data +
                ", retCode='" + retCode + '\'' +
                ", retMsg='" + retMsg + '\'' +
                ", body=" + body +
                '}';
    }
}
