/*
 * Sign-in page data: a signed flag, per-day entries, several money strings and share info.
 * getSginData returns a stored empty list instead of null.
 */
package com.evnelio.wuguibao.app.mvp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到页数据
 */
public class SignDataModel {
    public boolean is_sign;
    public List<SginData> sginData;
    public String readPrice;
    public String highMoney;
    public String baskincomeMoney;
    public ShareInfo shareInfo;

    public List<SginData> getSginData() {
        if (sginData == null) {
            sginData = new ArrayList<>();
        }
        return sginData;
    }

    /** 每天的签到 */
    public static class SginData {
        /**
         * One day's entry, with its day label, money string and its own signed flag.
         */
        public String day;
        public String money;
        public boolean is_sign;
    }

    /** 收徒二维码内容 */
    public static class ShareInfo {
        public String wx;
        public String wxtmline;
    }
}
