/*
 * MVP contract for rankings: the presenter requests one type, and the view receives a RankingBean
 * or a message.
 */
package com.evnelio.wuguibao.app.mvp.contract;

import com.evnelio.wuguibao.app.bean.RankingBean;

public interface RankingContract {

    interface RankingView {
        void ranking(RankingBean bean);

        void msg(String msg);
    }

    abstract class RankingPresenter {
        /** money / apprentice */
        public abstract void reqRanking(String type);
    }
}
