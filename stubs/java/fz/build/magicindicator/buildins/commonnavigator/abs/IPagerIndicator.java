// Stand-in for the maker's copy of MagicIndicator (not published): the indicator (a View) under the titles.
package fz.build.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

public interface IPagerIndicator {
    /** 标题视图, 位置在绘制时读取 */
    void onPositionDataProvide(List<View> titles);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
