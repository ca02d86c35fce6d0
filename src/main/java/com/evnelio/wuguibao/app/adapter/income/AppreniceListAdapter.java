/*
 * Lists the user's apprentices with a load-more footer, reusing the ranking row layout.
 */
package com.evnelio.wuguibao.app.adapter.income;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.mvp.model.MyApprenticeSeri;

import java.util.List;

// 我的徒弟: 头像、昵称、贡献
public class AppreniceListAdapter extends BaseQuickAdapter<MyApprenticeSeri, BaseViewHolder> implements LoadMoreModule {
    public AppreniceListAdapter(List<MyApprenticeSeri> data) {
        // Shares item_rank with RankListAdapter, so convert hides the rank column that this list
        // has no use for.
        super(R.layout.item_rank, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MyApprenticeSeri item) {
        // setGone(true) hides the rank number; the value column shows the contribution as "贡献"
        // plus money plus "元".
        holder.setGone(R.id.item_rank_no, true)
                .setText(R.id.item_rank_nick, item.nickname)
                .setText(R.id.item_rank_value, "贡献" + item.money + "元");
        ImageView avator = holder.getView(R.id.item_rank_avator);
        // Avatars load through Glide with a circle crop, as in the ranking list.
        Glide.with(avator).load(item.headimgurl).circleCrop().into(avator);
    }
}
