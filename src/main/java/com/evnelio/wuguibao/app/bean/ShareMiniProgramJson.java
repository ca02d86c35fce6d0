/*
 * Serializable parameters for sharing a mini program: path, user name, type, share-ticket flag,
 * web page URL, card text and image, plus a package name and an app id. The no-argument
 * constructor keeps the field defaults. The eight-argument constructor sets every field except
 * packageName and disparkAppId, which stay null until assigned.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

public class ShareMiniProgramJson implements Serializable{
    public String miniPath;
    public String userName;
    public int miniprogramType=0;//默认为正式版
    /**
     * Stays true with the no-argument constructor; the full constructor overwrites it with its
     * argument.
     */
    public boolean withShareTicket=true;
    public String webpageUrl;//分享链接
    public String title;
    public String description;
    public String image;
    public String packageName;
    public String  disparkAppId;
    /**
     * Leaves miniprogramType at 0 and withShareTicket at true.
     */
    public ShareMiniProgramJson(){};
    public ShareMiniProgramJson(String miniPath, String userName, int miniprogramType, boolean withShareTicket, String webpageUrl, String title, String description, String image) {
        this.miniPath = miniPath;
        this.userName = userName;
        this.miniprogramType = miniprogramType;
        this.withShareTicket = withShareTicket;
        this.webpageUrl = webpageUrl;
        this.title = title;
        this.description = description;
        this.image = image;
    }

    /**
     * Prints all ten fields, including the two that the full constructor does not set.
     */
    @Override
    public String toString() {
        return "ShareMiniProgramJson{" +
                "miniPath='" + miniPath + '\'' +
                ", userName='" + userName + '\'' +
                ", miniprogramType=" + miniprogramType +
                ", withShareTicket=" + withShareTicket +
                ", webpageUrl='" + webpageUrl + '\'' +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", image='" + image + '\'' +
                ", packageName='" + packageName + '\'' +
                ", disparkAppId='" + disparkAppId + '\'' +
                '}';
    }
}
