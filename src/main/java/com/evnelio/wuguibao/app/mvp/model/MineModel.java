/*
 * Personal-center layout built from three MineMenu lists, each with a getter that swaps null for a
 * stored empty list. User.getMineData parses it from cached JSON. Each entry carries a title,
 * icon, url, an integer type and an isZhanWei flag.
 */
package com.evnelio.wuguibao.app.mvp.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心
 */
public class MineModel {
    public List<MineMenu> ad;
    public List<MineMenu> button;
    public List<MineMenu> menu;

    /**
     * Read the lists through these getters; the public fields themselves may still be null.
     */
    public List<MineMenu> getAd() {
        if (ad == null) {
            ad = new ArrayList<>();
        }
        return ad;
    }

    public List<MineMenu> getButton() {
        if (button == null) {
            button = new ArrayList<>();
        }
        return button;
    }

    public List<MineMenu> getMenu() {
        if (menu == null) {
            menu = new ArrayList<>();
        }
        return menu;
    }

    /** 菜单/横幅/按钮 */
    public static class MineMenu {
        // 所在列表
        public int list;
        public String title;
        public String icon;
        public String url;
        // 1、2 站内跳转 3 外部跳转
        public int type;
        // 占位
        public boolean isZhanWei;
    }
}
