/*
 * Serializable withdrawal page data: rule texts, phone number, application window strings,
 * balance, a first-time flag, two lists of amount options and WeChat info.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TiXianData implements Serializable{
    public List<TiXianRulsBean> explain;
    public String mobile;
    public String applyStart;
    public String applyEnd;
    public String remain_money;
    public boolean firstTime;
    private List<TiXianMoneyData> mobileData;
    private List<TiXianMoneyData> moneyData;
    public TiXianData.WeChatInfo wechatInfo;

    /**
     * Null is replaced by a stored empty ArrayList, so callers never receive null; getMoneyData
     * below works the same way.
     */
    public List<TiXianRulsBean> getExplain() {
        if (explain==null){
            explain=new ArrayList<>();
        }
        return explain;
    }

    public List<TiXianMoneyData> getMoneyData() {
        if (moneyData==null){
            moneyData=new ArrayList<>();
        }
        return moneyData;
    }

    /**
     * Unlike the other list getters, this one returns mobileData as is, so it can be null when not
     * populated.
     */
    public List<TiXianMoneyData> getMobileData() {
        return mobileData;
    }


    /**
     * Each option carries its own select flag, so selection state is kept in the data objects
     * themselves.
     */
    public static class TiXianMoneyData implements Serializable{
        public String money;
        public String description;
        public String desc;
        public boolean status;
        public boolean select;
    }
    public static class WeChatInfo implements Serializable{
        public String img;
        public String title;
    }
}
