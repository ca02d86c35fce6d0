/*
 * Two MVP pairs with identical shapes, one for read income and one for other income. Each
 * presenter takes first, readType and page, and its view gets an IncomeDetailBean or an error,
 * each with an isClear flag, or a plain message.
 */
package com.evnelio.wuguibao.app.mvp.contract;

import com.evnelio.wuguibao.app.bean.IncomeDetailBean;

public interface IncomeDetailContract {

    interface IncomeOtherDetailView {
        void detailSuc(boolean isClear, IncomeDetailBean bean);

        void detailErr(boolean isClear, String msg);

        void msg(String msg);
    }

    abstract class IncomeOtherDetailPresenter {
        public abstract void reqIncomeDetail(boolean first, String readType, int page);
    }

    interface IncomeReadDetailView {
        void detailSuc(boolean isClear, IncomeDetailBean bean);

        void detailErr(boolean isClear, String msg);

        void msg(String msg);
    }

    abstract class IncomeReadDetailPresenter {
        public abstract void reqIncomeDetail(boolean first, String readType, int page);
    }
}
