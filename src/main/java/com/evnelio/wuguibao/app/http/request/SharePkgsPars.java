/*
 * Payload that wraps the share package data as an untyped Object.
 */
package com.evnelio.wuguibao.app.http.request;

public class SharePkgsPars {
    // 本机可用的分享包
    public Object pkgs;

    public SharePkgsPars(Object pkgs) {
        this.pkgs = pkgs;
    }
}
