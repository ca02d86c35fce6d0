/*
 * MVP contract for the paged TiXian record list; the view gets each page with an isClear flag, or
 * a message.
 */
package com.evnelio.wuguibao.app.mvp.contract;

import com.evnelio.wuguibao.app.bean.TiXianRecordBean;

import java.util.List;

public interface TiXianRecordContract {

    interface TiXianRecordView {
        void tixianRecord(boolean isClear, List<TiXianRecordBean> data);

        void msg(String msg);
    }

    abstract class TiXianRecordPresenter {
        public abstract void recordList(boolean first, int page);
    }
}
