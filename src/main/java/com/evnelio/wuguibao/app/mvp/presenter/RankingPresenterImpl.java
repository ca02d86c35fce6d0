/*
 * Requests a leaderboard of the given type for the current user and hands the parsed RankingBean
 * to RankingView. The uid and type are posted as JSON, and err_code "200" means success. Failed
 * replies and transport errors go to view.msg, and the type and outcome are written to the error
 * log.
 */
package com.evnelio.wuguibao.app.mvp.presenter;

import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.bean.RankingBean;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.request.RankingReq;
import com.evnelio.wuguibao.app.http.resp.CommonObjResp;
import com.evnelio.wuguibao.app.mvp.contract.RankingContract;
import com.evnelio.wuguibao.app.sp.User;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;

public class RankingPresenterImpl extends RankingContract.RankingPresenter {

    private RankingContract.RankingView view;

    public RankingPresenterImpl(RankingContract.RankingView view) {this.view = view;}

    @Override
    public void reqRanking(final String type) {
        RankingReq req=new RankingReq(User.get().getUid(), type);
        HttpImpl.postJson(HttpUrl.RANK)
                .request(new JRequest(req))
                .enqueue(new RequestCallback<CommonObjResp<RankingBean>>() {
                    @Override
                    public void onResponse(CommonObjResp<RankingBean> resp) {
                        Logger.e(type+"排行榜suc:"+(resp==null?null:resp.err_code));
                        // resp is checked for null before err_code is read.
                        if (resp!=null&&resp.err_code.equals("200")){
                            view.ranking(resp.data);
                        }else{
                            // A null response reaches msg as the text "null", because the ternary
                            // result is joined to an empty string.
                            view.msg(""+(resp==null?null:resp.return_msg));
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger.e(type+"排行榜r:"+e.getMessage());
                        // The exception message is joined to "", so a null message becomes "null".
                        view.msg(""+e.getMessage());
                    }
                });
    }
}
