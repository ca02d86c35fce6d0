/*
 * Hands loaded income detail data back to a page.
 */
package com.evnelio.wuguibao.app.callback;

import com.evnelio.wuguibao.app.bean.IncomeDetailBean;

/**
 * 收入明细数据回传给页面
 */
public interface IncomeOtherDetailCall {
    void call(IncomeDetailBean bean);
}
