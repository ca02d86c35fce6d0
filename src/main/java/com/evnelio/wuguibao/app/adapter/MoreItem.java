/*
 * Row types for the profile list, returned by getItemType.
 */
package com.evnelio.wuguibao.app.adapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

// 个人中心列表的一行, getItemType() 是下面的一种
public interface MoreItem extends MultiItemEntity {
    int BANNER = 1;
    int SHARE = 2;
    int TOP = 3;
    int LINE = 4;
}
