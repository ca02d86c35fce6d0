/*
 * Fills a list with withdrawal rule lines, one TextView per rule.
 */
package com.evnelio.wuguibao.app.adapter.tixian;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.bean.TiXianRulsBean;

import java.util.List;

// 提现说明, 一行一条
public class TiXianRulsAdapter extends BaseAdapter {
    /**
     * Kept as given; getCount follows its size.
     */
    private final List<TiXianRulsBean> data;

    public TiXianRulsAdapter(List<TiXianRulsBean> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public TiXianRulsBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // The inflated row is reused when the list recycles a view.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tixian_rule, parent, false);
        }
        ((TextView) view).setText(data.get(position).text);
        return view;
    }
}
