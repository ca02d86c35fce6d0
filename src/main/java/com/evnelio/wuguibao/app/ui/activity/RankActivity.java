/*
 * Shows the ranking screen: the user's nickname and avatar, the total income and apprentice count
 * fetched from the server, and two pages of RankingListFragment ("money" and "apprentice") under a
 * tab indicator. initData fills the toolbar and header, builds the pager and indicator through
 * initTab, and then requests the header totals; the callback writes them into the header. A tab
 * title's index picks the pager page, so the tabs array and the fragment list must keep the same
 * order.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.AccelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.adapter.RankTabsAdapter;
import com.evnelio.wuguibao.app.base.AppBaseToolbarNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.fragment.RankingListFragment;
import com.evnelio.wuguibao.databinding.ActivityRankBinding;
import com.evnelio.wuguibao.utils.FontUtils;

import fz.build.magicindicator.ViewPagerHelper;
import fz.build.magicindicator.buildins.commonnavigator.CommonNavigator;
import fz.build.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import fz.build.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import fz.build.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import fz.build.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import fz.build.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import fz.build.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

//排行榜
public class RankActivity extends AppBaseToolbarNoPresenterActivity<ActivityRankBinding> {


    @Override
    public ActivityRankBinding getBinding() {
        return ActivityRankBinding.inflate(getLayoutInflater());
    }

    /**
     * Title i labels page i of the list built in initTab, and getCount takes its length from here,
     * so adding a page means adding a title too.
     */
    private String[] tabs = {"收益榜", "收徒榜"};
    private RankTabsAdapter adapter;

    @Override
    public void initData() {
        showBack();
        rootBinding.baseToolbar.title.setText(getText(R.string.rank_title));

        binding.rankNick.setText(User.get().getNickName());
        // The app logo stands in while the avatar loads and when it fails; circleCrop makes the
        // avatar round.
        Glide.with(mContext).load(User.get().getHeadImg())
                .placeholder(R.mipmap.applogo)
                .error(R.mipmap.applogo)
                .circleCrop()
                .into(binding.rankAvator);

        initTab();


        // total_money is formatted by FontUtils.getMoney before display, while totalApprentice is
        // passed straight to setText.
        CustomHttpReq.incomeListHeadData(m -> {
            binding.rankLeijiIncome.setText(FontUtils.getMoney(m.total_money));
            binding.rankLeijiApprentice.setText(m.totalApprentice);
        });


    }

    private void initTab() {
        List<RankingListFragment> list = new ArrayList<>();
        list.add(RankingListFragment.instance("money"));
        list.add(RankingListFragment.instance("apprentice"));
        binding.rankViewpage.setAdapter(adapter = new RankTabsAdapter(getSupportFragmentManager(), list));

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the titles across the full width, each with weight 1.0 from
        // getTitleWeight; the pivot puts a selected title at 15% of the width when scrolling
        // applies.
        commonNavigator.setScrollPivotX(0.15f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(tabs[index]);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.black_99));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.black_20));
                // A tap moves the pager and also tells the indicator directly, so the title
                // colours update at once.
                simplePagerTitleView.setOnClickListener(v -> {
                    binding.rankViewpage.setCurrentItem(index);
                    binding.rankIndicator.onPageSelected(index);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setLineHeight(ScreenUtil.dip2px(BaseApp.getApp(), 2.0f));
                // A transparent line leaves the indicator invisible, so only the normal and
                // selected title colours mark the current tab.
                indicator.setColors(Color.TRANSPARENT);
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });

        binding.rankIndicator.setNavigator(commonNavigator);
        // Binding passes the pager's scroll and page events to the indicator, so swiping between
        // pages also updates the titles.
        ViewPagerHelper.bind(binding.rankIndicator, binding.rankViewpage);
    }

}
