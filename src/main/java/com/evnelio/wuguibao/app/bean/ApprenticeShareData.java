/*
 * Serializable share payload made of an invite code, a nested group of three URL strings (key, wx,
 * wxtmline) and a nested card with description, title, image and link.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

public class ApprenticeShareData implements Serializable{
    public String invite_code;
    public ShareUrl shareUrl;
    public ShareInfo shareInfo;

    public static class ShareUrl implements Serializable{
        public String key;
        public String wx;
        public String wxtmline;
    }
    public static class ShareInfo implements Serializable{
        public String description;
        public String title;
        public String image;
        public String url;
    }
}
