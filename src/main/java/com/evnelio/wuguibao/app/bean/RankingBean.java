/*
 * Serializable leaderboard model in which both the ranked list and the current user's own entry
 * use the RankingSelf type.
 */
package com.evnelio.wuguibao.app.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Title: 排行榜实体
 */
public class RankingBean implements Serializable {
    public List<RankingSelf> list;
    public RankingSelf mydata;

    /**
     * Stores an empty ArrayList when list is null, so this getter never returns null; mydata has
     * no such guard.
     */
    public List<RankingSelf> getList() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Rank, amounts and counts are strings, so numeric sorting or comparison requires parsing.
     */
    public static class RankingSelf implements Serializable {
        public String rank;
        public String headimgurl;
        public String nickname;
        public String remain_money;
        public String total_money;
        public String id;
        public String apprenticeNum;
    }
}
