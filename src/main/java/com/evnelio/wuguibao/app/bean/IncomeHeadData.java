/*
 * Serializable header for an income screen. It nests one HeaderData that holds text totals,
 * today's figures, rule text and a rule flag, and that HeaderData nests a Suprevise block of
 * supervision values and an invite code.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;

public class IncomeHeadData implements Serializable{
    public HeaderData headerData;
    /**
     * Amounts and counts are Strings; only ruleFlag and supervise_flag are booleans, and the
     * nested objects stay null until filled.
     */
    public static class HeaderData implements Serializable{
        public String totalApprentice;
        public String todayApprentice;
        public String remain_money;
        public String total_money;
        public String totalRewards;
        public String todayIncome;
        public String shareMoney;
        public String readIncome;
        public String totalDeduct;
        public String text;
        public boolean ruleFlag;
        public String rule;
        public Suprevise suprevise;

        public static class Suprevise implements Serializable{
            public boolean supervise_flag;
            public String supervise_min;
            public String qr_sum;
            public String supervise;
            public String inviteCode;
            public String  read_money ;
        }
    }
}
