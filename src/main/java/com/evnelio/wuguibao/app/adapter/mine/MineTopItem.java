/*
 * Profile list row for the top menu cells, which also shows the daily counts.
 */
package com.evnelio.wuguibao.app.adapter.mine;

import com.evnelio.wuguibao.app.adapter.MoreItem;
import com.evnelio.wuguibao.app.mvp.model.MineModel;

import java.util.List;

// 个人中心顶部的菜单格子 (list 为 1 的菜单)
public class MineTopItem implements MoreItem {
    /**
     * Passed through CheckHelper.checkMineMenuList with 1 when bound.
     */
    public final List<MineModel.MineMenu> menu;

    public MineTopItem(List<MineModel.MineMenu> menu) {
        this.menu = menu;
    }

    @Override
    public int getItemType() {
        return TOP;
    }
}
