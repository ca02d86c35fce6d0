/*
 * Outer holder for a nested SignInArt type that declares no fields.
 */
package com.evnelio.wuguibao.app.mvp.model;

public class SignInModel {

    /** 随机文章(字段未被读取) */
    public static class SignInArt {
    }
}
