/*
 * MVP contract for the TiXian page: one call loads page data and another submits an account and a
 * score. Results return as data, as an ok flag with a code and message, or as a plain message.
 */
package com.evnelio.wuguibao.app.mvp.contract;

import com.evnelio.wuguibao.app.bean.TiXianData;

public interface TiXianContract {

    interface TiXianDataView {
        void tixianSuc(TiXianData data);

        void tixianOk(boolean isOk, String code, String msg);

        void msg(String msg);
    }

    abstract class TiXianDataPresenter {
        /** 提现页数据 */
        public abstract void tixianData();

        /** 申请提现 */
        public abstract void tixian(String account, int score);
    }
}
