/*
 * Profile list row for a single menu entry, bound with the line layout.
 */
package com.evnelio.wuguibao.app.adapter.mine;

import com.evnelio.wuguibao.app.adapter.MoreItem;
import com.evnelio.wuguibao.app.mvp.model.MineModel;

// 个人中心的一行菜单
public class MineLinItem implements MoreItem {
    public final MineModel.MineMenu menu;

    public MineLinItem(MineModel.MineMenu menu) {
        this.menu = menu;
    }

    @Override
    public int getItemType() {
        // LINE sends this row to convert's default branch.
        return LINE;
    }
}
