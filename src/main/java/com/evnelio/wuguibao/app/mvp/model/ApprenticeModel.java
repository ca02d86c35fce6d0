/*
 * Wrapper holding one mydata section, whose type declares no fields.
 */
package com.evnelio.wuguibao.app.mvp.model;

public class ApprenticeModel {
    public MyData mydata;

    /** 我的收徒数据(字段未被读取) */
    public static class MyData {
    }
}
