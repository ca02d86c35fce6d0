/*
 * Shows ranking rows with rank, nickname, avatar and a value chosen by the list type.
 */
package com.evnelio.wuguibao.app.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.bean.RankingBean;

// 排行榜列表: type "money" 收益榜, "apprentice" 收徒榜
public class RankListAdapter extends BaseQuickAdapter<RankingBean.RankingSelf, BaseViewHolder> {
    /**
     * Fixed at construction, so one adapter serves one ranking kind.
     */
    private final String type;

    public RankListAdapter(String type) {
        super(R.layout.item_rank);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder holder, RankingBean.RankingSelf item) {
        holder.setText(R.id.item_rank_no, item.rank)
                .setText(R.id.item_rank_nick, item.nickname)
                .setText(R.id.item_rank_value, "money".equals(type) ? item.total_money + "元" : item.apprenticeNum + "人");
        ImageView avator = holder.getView(R.id.item_rank_avator);
        // The avatar is loaded by Glide and cropped to a circle.
        Glide.with(avator).load(item.headimgurl).circleCrop().into(avator);
    }
}
