/*
 * Profile list row carrying banner menus; MineContentAdapter shows them as image-only cells.
 */
package com.evnelio.wuguibao.app.adapter.mine;

import com.evnelio.wuguibao.app.adapter.MoreItem;
import com.evnelio.wuguibao.app.mvp.model.MineModel;

import java.util.List;

// 个人中心的横幅广告
public class MineBannerItem implements MoreItem {
    /**
     * Each entry becomes one banner cell.
     */
    public final List<MineModel.MineMenu> ad;

    public MineBannerItem(List<MineModel.MineMenu> ad) {
        this.ad = ad;
    }

    @Override
    public int getItemType() {
        return BANNER;
    }
}
