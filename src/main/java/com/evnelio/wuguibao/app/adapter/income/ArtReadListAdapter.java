/*
 * Lists article reading income with paging through LoadMoreModule, in the shared income row
 * layout.
 */
package com.evnelio.wuguibao.app.adapter.income;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.bean.IncomeDetailBean;

import java.util.List;

// 阅读收入
public class ArtReadListAdapter extends BaseQuickAdapter<IncomeDetailBean.DetailList, BaseViewHolder> implements LoadMoreModule {
    public ArtReadListAdapter(List<IncomeDetailBean.DetailList> data) {
        super(R.layout.item_income, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, IncomeDetailBean.DetailList item) {
        // Title comes from artTitle, and money is prefixed with "+", so 0.5 shows as "+0.5".
        holder.setText(R.id.item_income_title, item.artTitle)
                .setText(R.id.item_income_time, item.created_at)
                .setText(R.id.item_income_money, "+" + item.money);
    }
}
