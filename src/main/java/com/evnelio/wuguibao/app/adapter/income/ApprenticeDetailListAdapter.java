/*
 * Lists an apprentice's contribution items in the shared income row layout.
 */
package com.evnelio.wuguibao.app.adapter.income;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.bean.ApprenticeDetailBean;

// 徒弟详情: 徒弟每项贡献
public class ApprenticeDetailListAdapter extends BaseQuickAdapter<ApprenticeDetailBean.ApprenticeDetailList, BaseViewHolder> {
    public ApprenticeDetailListAdapter() {
        super(R.layout.item_income);
    }

    @Override
    protected void convert(BaseViewHolder holder, ApprenticeDetailBean.ApprenticeDetailList item) {
        // The time column shows completion status instead: status 1 reads 已完成 and any other value
        // reads 未完成. Money gets a leading "+".
        holder.setText(R.id.item_income_title, item.title)
                .setText(R.id.item_income_time, item.status == 1 ? "已完成" : "未完成")
                .setText(R.id.item_income_money, "+" + item.money);
    }
}
