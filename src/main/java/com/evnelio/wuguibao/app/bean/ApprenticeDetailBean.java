/*
 * Serializable response model that pairs a list of entries, each with a title, a money string and
 * an integer status, with one info record holding deduction amounts, an avatar URL and a nickname.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprenticeDetailBean implements Serializable{
    public List<ApprenticeDetailList> list;
    public AppreenticeDetailInfo apprentice;

    /**
     * Replaces a null list with an empty ArrayList and stores it, so callers can iterate or add
     * without a null check; the public field can still be null if read directly.
     */
    public List<ApprenticeDetailList> getList() {
        if (list==null){
            list=new ArrayList<>();
        }
        return list;
    }

    public static class ApprenticeDetailList implements Serializable{
        public String title;
        public String money;
        public int status;
    }
    public static class AppreenticeDetailInfo implements Serializable{
        public String todayDeduct;
        public String yesterdayDeduct;
        public String headimgurl;
        public String nickname;
    }
}
