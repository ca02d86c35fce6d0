/*
 * Builds the profile screen list from MoreItem rows. Banner, share and top rows share one layout
 * whose mine_row container row() refills with cells; line rows use their own layout. The top row
 * also shows today's income and apprentice counts kept in this adapter. Every cell or line click
 * goes to H5UrlJumpHelper.menuClick with its menu.
 */
package com.evnelio.wuguibao.app.adapter.mine;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.adapter.MoreItem;
import com.evnelio.wuguibao.app.helper.CheckHelper;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.mvp.model.MineModel;

import java.util.List;

// 个人中心列表: 横幅、分享按钮、顶部菜单格子 (+今日收入/收徒)、一行行菜单; 点击交给 H5UrlJumpHelper.menuClick
public class MineContentAdapter extends BaseMultiItemQuickAdapter<MoreItem, BaseViewHolder> {
    /**
     * These show in the top row until setSmalltitleData replaces them.
     */
    private String todayIncome = "0", todayApprentice = "0";

    public MineContentAdapter(List<MoreItem> data) {
        super(data);
        // Three types reuse item_mine_row and differ only in how row() fills it.
        addItemType(MoreItem.BANNER, R.layout.item_mine_row);
        addItemType(MoreItem.SHARE, R.layout.item_mine_row);
        addItemType(MoreItem.TOP, R.layout.item_mine_row);
        addItemType(MoreItem.LINE, R.layout.item_mine_line);
    }

    public void setSmalltitleData(String todayIncome, String todayApprentice) {
        this.todayIncome = todayIncome;
        this.todayApprentice = todayApprentice;
        // Rebinds every row, since the counts live in the adapter and not in any item.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder holder, MoreItem item) {
        // Each cast relies on the item's class matching its type; any type other than the three
        // listed is treated as a MineLinItem.
        switch (item.getItemType()) {
            case MoreItem.BANNER:
                row(holder, ((MineBannerItem) item).ad, true);
                break;
            case MoreItem.SHARE:
                row(holder, ((MineShareItem) item).button, false);
                break;
            case MoreItem.TOP:
                // Top menus pass through CheckHelper.checkMineMenuList with 1 before their cells
                // are built.
                row(holder, CheckHelper.checkMineMenuList(1, ((MineTopItem) item).menu), false);
                holder.setGone(R.id.mine_small, false)
                        .setText(R.id.mine_small, "今日收入 " + todayIncome + "元    今日收徒 " + todayApprentice + "人");
                break;
            default:
                MineModel.MineMenu menu = ((MineLinItem) item).menu;
                holder.setText(R.id.mine_line_title, menu.title);
                icon(holder.getView(R.id.mine_line_icon), menu.icon);
                holder.itemView.setOnClickListener(v -> H5UrlJumpHelper.menuClick(menu));
        }
    }

    // 一排格子, 横幅只显示图片
    private void row(BaseViewHolder holder, List<MineModel.MineMenu> menus, boolean banner) {
        LinearLayout row = holder.getView(R.id.mine_row);
        // Holders are recycled, so old cells are removed first; without this a rebound row would
        // keep its previous cells.
        row.removeAllViews();
        for (MineModel.MineMenu menu : menus) {
            View cell = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_cell, row, false);
            ImageView img = cell.findViewById(R.id.mine_cell_icon);
            if (banner) {
                img.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                // Banner images fill the width at 90dp tall, for example 270px at density 3; their
                // title is left unset.
                img.getLayoutParams().height = (int) (90 * getContext().getResources().getDisplayMetrics().density);
            } else {
                ((TextView) cell.findViewById(R.id.mine_cell_title)).setText(menu.title);
            }
            icon(img, menu.icon);
            // Each cell captures its own menu for the click.
            cell.setOnClickListener(v -> H5UrlJumpHelper.menuClick(menu));
            row.addView(cell);
        }
    }

    private void icon(ImageView view, String url) {
        Glide.with(view).load(url).into(view);
    }
}
