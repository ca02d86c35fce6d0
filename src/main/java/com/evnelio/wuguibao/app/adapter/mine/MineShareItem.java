/*
 * Profile list row holding the share button menus, shown as titled cells.
 */
package com.evnelio.wuguibao.app.adapter.mine;

import com.evnelio.wuguibao.app.adapter.MoreItem;
import com.evnelio.wuguibao.app.mvp.model.MineModel;

import java.util.List;

// 个人中心的分享按钮
public class MineShareItem implements MoreItem {
    /**
     * Each entry becomes one cell in the row.
     */
    public final List<MineModel.MineMenu> button;

    public MineShareItem(List<MineModel.MineMenu> button) {
        this.button = button;
    }

    @Override
    public int getItemType() {
        return SHARE;
    }
}
