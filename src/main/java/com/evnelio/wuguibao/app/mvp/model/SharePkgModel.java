/*
 * Two AppKeyID strings; User.getPkgObj returns an empty instance when none is cached.
 */
package com.evnelio.wuguibao.app.mvp.model;

/**
 * 分享用的AppKeyID(Service_Key 加密)
 */
public class SharePkgModel {
    public String groupAppKeyID;
    public String timeLineAppKeyID;
}
