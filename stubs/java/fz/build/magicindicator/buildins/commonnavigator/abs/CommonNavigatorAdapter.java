// Stand-in for the maker's copy of MagicIndicator (not published): supplies the titles and the indicator.
package fz.build.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {
    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    /** adjustMode 下标题所占宽度的权重 */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
