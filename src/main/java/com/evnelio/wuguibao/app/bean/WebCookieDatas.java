/*
 * Serializable snapshot of values for a web cookie. Every field is private and set by an
 * initializer from the User singleton, DeviceCompat with the BaseApp context, or a fixed constant.
 * The class declares no constructor or accessors, so each value is fixed at creation and reflects
 * the user and device state at that moment.
 */
package com.evnelio.wuguibao.app.bean;

import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.sp.User;

import fz.build.utils.DeviceCompat;

import java.io.Serializable;

/**
 * @description webCookie字段
 */
public class WebCookieDatas implements Serializable {

    /**
     * 用户id
     */
    private String uuid = User.get().getUid();
    /**
     * 媒体号
     */
    private String media = "10021";
    /*产品后台编号*/
    private String mediaCode = "10021";
    /**
     * A fixed 1, separate from versionName and versionCode, which are read through DeviceCompat.
     */
    private int ver=1;
    /**
     *版本号名称
     */
    private String versionName = DeviceCompat.getVersionName(BaseApp.getApp());
    /**
     * 版本号
     */
    private int versionCode =DeviceCompat.getVersionCode(BaseApp.getApp());
    /**
     * 阅读单价
     */
    private String readPrice = User.get().getReadReward();

    /**
     * 广告分享视频单价
     */
    private String videoPrice = User.get().getVideoReadReward();
    /**
     * os类型 ios/android
     */
    private String os="android";
    /**
     * 用户昵称
     */
    private String nickName =User.get().getNickName() ;
    /**
     * 用户头像
     */
    private String headImg =User.get().getHeadImg();
    /**
     *  渠道号
     */
    private String channel=DeviceCompat.getChannel(BaseApp.getApp());
    /**
     * 是否登录
     */
    private boolean isLogin=User.get().isLogin();

}
