// Stand-in for the maker's copy of MagicIndicator (not published): a row of titles with an indicator under them.
package fz.build.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import fz.build.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import fz.build.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import fz.build.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private static final int MATCH = LayoutParams.MATCH_PARENT, WRAP = LayoutParams.WRAP_CONTENT;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;
    private final List<View> titles = new ArrayList<>();
    private IPagerIndicator indicator;
    private HorizontalScrollView scrollView;
    private int current;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    /** true: 标题按权重铺满宽度; false: 标题自适应宽度, 可横向滚动 */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** 滚动时选中标题的中心停在宽度的该比例处 */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /** 由 MagicIndicator.setNavigator 调用: 按 adapter 建立标题和指示器 */
    public void init() {
        removeAllViews();
        titles.clear();
        Context ctx = getContext();
        FrameLayout content = new FrameLayout(ctx);
        indicator = adapter.getIndicator(ctx);
        if (indicator != null) content.addView((View) indicator, MATCH, MATCH);
        LinearLayout row = new LinearLayout(ctx);
        for (int i = 0; i < adapter.getCount(); i++) {
            View title = (View) adapter.getTitleView(ctx, i);
            row.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, MATCH, adapter.getTitleWeight(ctx, i))
                    : new LinearLayout.LayoutParams(WRAP, MATCH));
            titles.add(title);
        }
        content.addView(row, adjustMode ? MATCH : WRAP, MATCH);
        if (adjustMode) {
            scrollView = null;
            addView(content, MATCH, MATCH);
        } else {
            scrollView = new HorizontalScrollView(ctx);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.addView(content, WRAP, MATCH);
            addView(scrollView, MATCH, MATCH);
        }
        if (indicator != null) indicator.onPositionDataProvide(titles);
        onPageSelected(current);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        if (positionOffset > 0 && position + 1 < titles.size()) {
            ((IPagerTitleView) titles.get(position)).onLeave(position, titles.size(), positionOffset, true);
            ((IPagerTitleView) titles.get(position + 1)).onEnter(position + 1, titles.size(), positionOffset, true);
        }
    }

    public void onPageSelected(int position) {
        if (position >= titles.size()) return;
        current = position;
        int n = titles.size();
        for (int i = 0; i < n; i++) {
            IPagerTitleView t = (IPagerTitleView) titles.get(i);
            if (i == position) {
                t.onSelected(i, n);
                t.onEnter(i, n, 1f, true);
            } else {
                t.onDeselected(i, n);
                t.onLeave(i, n, 1f, true);
            }
        }
        if (indicator != null) indicator.onPageSelected(position);
        if (scrollView != null) {
            View v = titles.get(position);
            scrollView.smoothScrollTo((int) (v.getLeft() + v.getWidth() / 2f - scrollView.getWidth() * scrollPivotX), 0);
        }
    }
}
