/*
 * Shows the user's income summary above a three-page pager of income lists with a tab strip.
 * initData sets up the withdraw button and builds the pager and tabs through initTab. It then
 * requests the header figures with CustomHttpReq.incomeListHeadData and fills the summary views
 * from the reply. The second page receives this activity as its IncomeOtherDetailCall, and call
 * uses the total kept from the header reply to build the link behind the share-income button. The
 * intent's index extra chooses the starting page.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.content.ContextCompat;

import com.build.base.common.BaseFragment;
import com.build.base.drawable.Ripple;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.adapter.income.IncomeAdapter;
import com.evnelio.wuguibao.app.base.AppBaseNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.IncomeDetailBean;
import com.evnelio.wuguibao.app.callback.IncomeOtherDetailCall;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.ui.fragment.income.ApprenticeIncomeListFragment;
import com.evnelio.wuguibao.app.ui.fragment.income.ArtReadIncomeFragment;
import com.evnelio.wuguibao.app.ui.fragment.income.IncomeOtherFragment;
import com.evnelio.wuguibao.app.widget.ScaleTransitionPagerTitleView;
import com.evnelio.wuguibao.databinding.ActivityIncomeDetailBinding;
import com.evnelio.wuguibao.utils.FontUtils;
import com.evnelio.wuguibao.utils.TextSpannable;

import com.gyf.immersionbar.ImmersionBar;
import fz.build.magicindicator.ViewPagerHelper;
import fz.build.magicindicator.buildins.commonnavigator.CommonNavigator;
import fz.build.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import fz.build.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import fz.build.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import fz.build.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import fz.build.utils.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailActivity extends AppBaseNoPresenterActivity<ActivityIncomeDetailBinding> implements IncomeOtherDetailCall {
    /**
     * Tab titles. Their count sets the navigator's title count, the offscreen page limit and the
     * bound checked on the starting index, so it must match the number of fragments added in
     * initTab, in the same order.
     */
    private String[] tabs={"阅读收入","其他收入","收徒明细"};
    private CommonNavigator commonNavigator;
    /**
     * Page to show first, read from the intent extra index with a default of 0. initTab shows page
     * 0 instead when the value is not below tabs.length, so an index of 5 becomes 0.
     */
    private int currentIndex=0;
    @Override
    public ActivityIncomeDetailBinding getBinding() {
        currentIndex=getIntent().getIntExtra("index",0);
        return ActivityIncomeDetailBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        binding.back.setOnClickListener(view -> finish());
        binding.incomeRank.setOnClickListener(view -> H5UrlJumpHelper.jumpTo("renrenkan://rank"));
        binding.incomebottomLl.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        binding.incomeTixian.setOnClickListener(view -> H5UrlJumpHelper.jumpTo("renrenkan://tixian_"));
        initTab();
        CustomHttpReq.incomeListHeadData(data -> {
                // Kept for call, whose click handler reads this field only when tapped, so the
                // link carries the latest total. Until this reply arrives the field is still
                // unset.
                lejiMoney=data.total_money;

                //剩余金额
                TextSpannable.create()
                        .append(new TextSpannable.Builder().text("¥").textSize(15))
                        .append(new TextSpannable.Builder().text(FontUtils.getMoney(data.remain_money)).textSize(56))
                        .setFont(true)
                        .into(binding.incomeMoney);
                //今日收入
                binding.incomeTodayincome.setText(data.todayIncome);
                //今日收徒
                binding.incomeTodayapprentice.setText(data.todayApprentice);
                //累计徒弟
                binding.incomeLeijiapprentice.setText(data.totalApprentice);
                //徒弟累计贡献
                binding.incomeApprenticefencheng.setText(data.totalDeduct);
        });

        // Gives the ll1 block a white background with its two top corners rounded by 5.
        Ripple.with(this)
                .topRightRadius(5)
                .topLeftRadius(5)
                .colors(R.color.white)
                .into(binding.ll1);
    }
    /**
     * Builds the three fragments in tab order, hands them to the pager through IncomeAdapter, and
     * links a CommonNavigator tab strip to the pager.
     */
    private void initTab(){
        List<BaseFragment> fragments=new ArrayList<>();
        fragments.add(new ArtReadIncomeFragment());
        fragments.add(IncomeOtherFragment.instance(this));
        fragments.add(new ApprenticeIncomeListFragment());
        binding.incomeViewpager.setAdapter(new IncomeAdapter(getSupportFragmentManager(),fragments));
        // A limit equal to the tab count keeps all three pages alive once built, so switching tabs
        // does not rebuild them.
        binding.incomeViewpager.setOffscreenPageLimit(tabs.length);
        commonNavigator = new CommonNavigator(this);
        commonNavigator.setScrollPivotX(0.15f);
        // Adjust mode spreads the titles over the full width. With every title weight returning 1
        // below, each of the three tabs gets an equal share.
        commonNavigator.setAdjustMode(true);//false 左 true 全
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                simplePagerTitleView.setText(tabs[index]);
                simplePagerTitleView.setMinScale(0.8f);
                simplePagerTitleView.setTextSize(20);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context,R.color.black_99));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context,R.color.black_20));
                // A tap moves the pager and also tells the indicator directly which page is now
                // selected.
                simplePagerTitleView.setOnClickListener(view -> {
                    binding.incomeViewpager.setCurrentItem(index);
                    binding.incomeIndicator.onPageSelected(index);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                // MODE_EXACTLY draws the underline at the fixed 30 dp width set below instead of
                // following the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(ScreenUtil.dip2px(BaseApp.getApp(),2));
                indicator.setLineWidth(ScreenUtil.dip2px(BaseApp.getApp(),30));
                indicator.setColors(ContextCompat.getColor(BaseApp.getApp(), R.color.colorPrimary));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1;
            }
        });
        binding.incomeIndicator.setNavigator(commonNavigator);
        // The strip is bound to the pager before the starting page is chosen, so that page change
        // also reaches the tab strip.
        ViewPagerHelper.bind(binding.incomeIndicator,binding.incomeViewpager);
        binding.incomeViewpager.setCurrentItem(currentIndex>=tabs.length?0:currentIndex);
    }
    private String lejiMoney;
    @Override
    public void call(IncomeDetailBean bean){
        binding.incomeBaskincome.setOnClickListener(view -> H5UrlJumpHelper.jumpTo("renrenkan://baskIncome_"+lejiMoney+"_"+bean.apprentice_url.key));
    }
    @Override
    public void styleBar(Activity activity) {
        super.styleBar(activity);
        ImmersionBar.with(this).init();
    }
}
