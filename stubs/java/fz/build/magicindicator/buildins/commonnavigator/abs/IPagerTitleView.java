// Stand-in for the maker's copy of MagicIndicator (not published): a title (a View) of the tab strip.
package fz.build.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** 离开进度 0..1 (1 = 完全未选中) */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** 进入进度 0..1 (1 = 完全选中) */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
