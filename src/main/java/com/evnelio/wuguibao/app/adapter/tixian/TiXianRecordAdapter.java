/*
 * Lists withdrawal records with paging, and shows a tappable prompt on records that carry a
 * remark.
 */
package com.evnelio.wuguibao.app.adapter.tixian;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.bean.TiXianRecordBean;

// 提现记录: 有 remark (未通过的原因) 时显示 "为什么?" (R.id.record_what, 点击由页面处理)
public class TiXianRecordAdapter extends BaseQuickAdapter<TiXianRecordBean, BaseViewHolder> implements LoadMoreModule {
    public TiXianRecordAdapter() {
        super(R.layout.item_tixian_record);
        // Registers record_what so that taps reach the page's child click listener.
        addChildClickViewIds(R.id.record_what);
    }

    @Override
    protected void convert(BaseViewHolder holder, TiXianRecordBean item) {
        // Amount reads as "提现" plus money plus "元"; the prompt is hidden when remark is empty or
        // null.
        holder.setText(R.id.item_record_money, "提现" + item.money + "元")
                .setText(R.id.item_record_time, item.created_at)
                .setText(R.id.item_record_status, item.status)
                .setGone(R.id.record_what, TextUtils.isEmpty(item.remark));
    }
}
