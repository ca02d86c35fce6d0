/*
 * Backs the withdrawal amount grid. It keeps one selected index over the list it was given. The
 * constructor starts it at the first item flagged select, changelIndex moves it, getSelect reads
 * it, and getView marks only that cell as selected.
 */
package com.evnelio.wuguibao.app.adapter.tixian;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.bean.TiXianData;

import java.util.List;

// 提现金额格子: 选中的一项 (起初是 select 为 true 的那项, 没有就第一项)
public class TiXianItemAdapter extends BaseAdapter {
    private final List<TiXianData.TiXianMoneyData> data;
    /**
     * Stays 0 when no item is flagged, so the first amount is selected by default.
     */
    private int index;

    public TiXianItemAdapter(List<TiXianData.TiXianMoneyData> data) {
        this.data = data;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).select) {
                index = i;
                // Only the first flagged item counts; later flags are ignored.
                break;
            }
        }
    }

    public void changelIndex(int index) {
        this.index = index;
        // Redraws all cells so the old selection clears and the new one shows.
        notifyDataSetChanged();
    }

    public TiXianData.TiXianMoneyData getSelect() {
        // Null when index is past the end, for example with an empty list.
        return index < data.size() ? data.get(index) : null;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TiXianData.TiXianMoneyData getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Recycled views are reused, and only their texts and selected state are reset.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tixian_money, parent, false);
        }
        TiXianData.TiXianMoneyData item = data.get(position);
        ((TextView) view.findViewById(R.id.item_tixian_money)).setText(item.money + "元");
        ((TextView) view.findViewById(R.id.item_tixian_desc)).setText(item.description);
        // Set on every view, true or false, so a recycled cell doesn't keep an old highlight.
        view.setSelected(position == index);
        return view;
    }
}
