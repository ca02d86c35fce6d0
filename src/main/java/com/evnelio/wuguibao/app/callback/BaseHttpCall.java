/*
 * Groups small callback interfaces that requests use to hand results back to pages, one per kind
 * of data. Several pair a success method with an error method that carries a message.
 */
package com.evnelio.wuguibao.app.callback;

import com.evnelio.wuguibao.app.bean.AppCfg;
import com.evnelio.wuguibao.app.bean.ApprenticeShareData;
import com.evnelio.wuguibao.app.bean.IncomeHeadData;
import com.evnelio.wuguibao.app.bean.MyDataBean;
import com.evnelio.wuguibao.app.mvp.model.ApprenticeModel;
import com.evnelio.wuguibao.app.mvp.model.MineModel;
import com.evnelio.wuguibao.app.mvp.model.SharePkgModel;
import com.evnelio.wuguibao.app.mvp.model.SignInModel;
import com.evnelio.wuguibao.app.mvp.model.V2SignInModel;

import java.util.List;

/**
 * 网络请求回调
 */
public interface BaseHttpCall {

    interface AppConfig {
        void cfgSuccess(AppCfg bean);

        /**
         * Carries no detail, so callers learn only that config loading failed.
         */
        void cfgError();
    }

    interface Call {
        void onSuccess(MyDataBean data);
    }

    interface ApprenticeDataCall {
        void apprentice(ApprenticeModel.MyData data);
    }

    interface MineCenterCall {
        void mineCenter(MineModel result);

        /**
         * Receives an error message instead of a MineModel.
         */
        void mineErr(String errMsg);
    }

    interface SignDataCall {
        /**
         * Reports the sign-in outcome only as a boolean.
         */
        void call(boolean ret);
    }

    interface SharePkgCall {
        void onPkgCall(SharePkgModel model);

        /**
         * The failure side receives a message instead of a model.
         */
        void onPkgErr(String msg);
    }

    interface V2SignInCall {
        void v2SignInCall(V2SignInModel data);
    }

    interface V2RandomArtCall {
        /**
         * Delivers a list of articles, unlike RandomArtCall, which delivers one.
         */
        void v2RandomArtCall(List<V2SignInModel.Article> articles);
    }

    interface RandomArtCall {
        void art(SignInModel.SignInArt art);
    }

    interface ShareDataCall {
        void data(ApprenticeShareData data);
    }

    interface IncomeHeadDataCall {
        void data(IncomeHeadData.HeaderData data);
    }

    interface DialogShowComplete {
        /**
         * Takes no data; it only signals completion.
         */
        void showComplete();
    }
}
