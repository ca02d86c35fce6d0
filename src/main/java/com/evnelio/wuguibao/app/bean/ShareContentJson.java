/*
 * Serializable share request describing the share's content and behavior: text, image and URL
 * fields, target, tag and key strings, and boolean switches for base64 images, QR code and APK
 * creation, QQ/Qzone buttons, article video and native share. Defaults come from field
 * initializers: the image resource is the app logo and QR creation is on. toString prints every
 * field.
 */
package com.evnelio.wuguibao.app.bean;

import com.evnelio.wuguibao.R;

import java.io.Serializable;

public class ShareContentJson implements Serializable {
    public boolean isBase64Img;
    public String title;
    public String text;
    public String image;
    public String url;
    public String wxUrl;
    public String shareTarget;
    /**
     * Fallback image as an Android resource id, defaulting to R.mipmap.applogo; toString prints it
     * as the raw integer.
     */
    public int imageRes= R.mipmap.applogo;
    public String statisUrl;
    public String typeTag;
    /**
     * Defaults to true, unlike the other boolean flags here, which start false.
     */
    public boolean isCreateQrcode=true;
    public  boolean isShowQQorQzoneShare;
    public boolean isCreateApk;
    public boolean isArtVideo=false;
    public String key;
    public boolean isNativeShare=false; //H5回调本地页面是否支持直接分享 true 支持 false 不支持

    public String sharekey;
    public String artTypeId;//文章类型id
    public String artID; //文章id
    public String shareGroupMessageDomain;

    public String shareTimeLineDomain;

    /**文章类型*/
    public String artType;
    /**
     * wx的appkey值
     */
    public String appkeyID;

    /**
     * Strings are wrapped in single quotes, while booleans and the resource id are printed bare; a
     * null string shows as 'null'.
     */
    @Override
    public String toString() {
        return "ShareContentJson{" +
                "isBase64Img=" + isBase64Img +
                ", title='" + title + '\'' +
                ", text='" + text + '\'' +
                ", image='" + image + '\'' +
                ", url='" + url + '\'' +
                ", wxUrl='" + wxUrl + '\'' +
                ", shareTarget='" + shareTarget + '\'' +
                ", imageRes=" + imageRes +
                ", statisUrl='" + statisUrl + '\'' +
                ", typeTag='" + typeTag + '\'' +
                ", isCreateQrcode=" + isCreateQrcode +
                ", isShowQQorQzoneShare=" + isShowQQorQzoneShare +
                ", isCreateApk=" + isCreateApk +
                ", isArtVideo=" + isArtVideo +
                ", key='" + key + '\'' +
                ", isNativeShare=" + isNativeShare +
                ", sharekey='" + sharekey + '\'' +
                ", artTypeId='" + artTypeId + '\'' +
                ", artID='" + artID + '\'' +
                ", shareGroupMessageDomain='" + shareGroupMessageDomain + '\'' +
                ", shareTimeLineDomain='" + shareTimeLineDomain + '\'' +
                ", artType='" + artType + '\'' +
                ", appkeyID='" + appkeyID + '\'' +
                '}';
    }
}
