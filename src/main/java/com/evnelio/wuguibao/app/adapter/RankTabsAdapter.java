/*
 * Pages a ViewPager over a fixed list of fragments, one fragment per page.
 */
package com.evnelio.wuguibao.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

// ViewPager 的页面: 一页一个 Fragment
public class RankTabsAdapter extends FragmentPagerAdapter {
    private final List<? extends Fragment> list;

    public RankTabsAdapter(FragmentManager fm, List<? extends Fragment> list) {
        super(fm);
        // The list is kept as given, so its size is the page count.
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // position must be below list.size().
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
