/*
 * MVP contract for the apprentice list: the presenter loads a page and the view receives rows, an
 * error or a message.
 */
package com.evnelio.wuguibao.app.mvp.contract;

import com.build.base.common.BaseView;
import com.evnelio.wuguibao.app.mvp.model.MyApprenticeSeri;

import java.util.List;

public interface ApprenticeContract {

    interface MyApprenticeView extends BaseView {
        void myApprenticeDataSuc(boolean isClear, List<MyApprenticeSeri> list);

        void myApprenticeDataErr(boolean isClear, String msg);

        void msg(String msg);
    }

    /**
     * The caller supplies page and isFirst; results come back through MyApprenticeView with an
     * isClear flag.
     */
    abstract class ApprenticePresenter {
        /** 我的徒弟列表 */
        public abstract void myApprenticeListData(int page, boolean isFirst);
    }
}
