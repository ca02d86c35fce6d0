/*
 * Global configuration model parsed from JSON by User.getAllApp and cached as a string by
 * User.setAllApp; the nested types mirror its sections. Each list getter replaces a missing list
 * with an empty one stored in the field, so callers never receive null from them.
 */
package com.evnelio.wuguibao.app.mvp.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 全局配置(allApp)
 */
public class AllAppModel {
    /**
     * Object fields such as this one have no null guard and stay null when the JSON lacks them.
     */
    public NewUserShowMoney new_user_show_money;
    public List<NewNotice> new_notices;
    public List<WordsAlert> wordsAlert;
    public String new_version;
    public boolean is_download;
    // 新版本安装包地址
    public String download_url;
    public boolean show_bind_mobile;
    public AdPosition ad_position;
    public ActiveButton activeButton;
    public boolean is_content;
    // 收徒相关的地址片段
    public List<String> apprentice;
    // 2 不显示收徒
    public int is_apprentice;
    /**
     * Kept as a string; User.getReadReward and User.getVideoReadReward substitute "0" when these
     * are missing.
     */
    public String read_reward;
    public String video_read_reward;

    /**
     * The first call on a missing list stores a new ArrayList, so items added through the returned
     * list stay in the model.
     */
    public List<NewNotice> getNew_notices() {
        if (new_notices == null) {
            new_notices = new ArrayList<>();
        }
        return new_notices;
    }

    /**
     * Same null-to-empty rule as getNew_notices.
     */
    public List<WordsAlert> getWordsAlert() {
        if (wordsAlert == null) {
            wordsAlert = new ArrayList<>();
        }
        return wordsAlert;
    }

    /**
     * Same rule; callers can iterate the result without a null check.
     */
    public List<String> getApprentice() {
        if (apprentice == null) {
            apprentice = new ArrayList<>();
        }
        return apprentice;
    }

    /** 新用户红包 */
    public static class NewUserShowMoney {
        public boolean is_show;
        public String money;
    }

    /** 活动弹窗 */
    public static class NewNotice {
        public String picture;
        public String url;
    }

    /** 文字公告 */
    public static class WordsAlert {
        public String content;
        public boolean dismiss;
    }

    /** 首页活动按钮 */
    public static class ActiveButton {
        public String icon;
        public String url;
        public boolean is_show;
    }

    /** 右下角浮标 */
    public static class AdPosition {
    }

    /** 收徒分享地址 */
    public static class ApprenticeUrl implements Serializable {
        public String wx;
        public String wxtmline;
        public String key;
    }

    /**
     * Wrapper whose getData follows the same null-to-empty rule as the outer model.
     */
    public static class RewardAlert {
        public List<RewardAlertData> data;

        public List<RewardAlertData> getData() {
            if (data == null) {
                data = new ArrayList<>();
            }
            return data;
        }

        public static class RewardAlertData {
            // 0 未领取
            public int status;
        }
    }
}
