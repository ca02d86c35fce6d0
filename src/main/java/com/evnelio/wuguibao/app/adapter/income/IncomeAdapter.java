/*
 * Pages the income detail fragments, reusing RankTabsAdapter unchanged.
 */
package com.evnelio.wuguibao.app.adapter.income;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evnelio.wuguibao.app.adapter.RankTabsAdapter;

import java.util.List;

// 收入明细的三页
public class IncomeAdapter extends RankTabsAdapter {
    public IncomeAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm, list);
    }
}
