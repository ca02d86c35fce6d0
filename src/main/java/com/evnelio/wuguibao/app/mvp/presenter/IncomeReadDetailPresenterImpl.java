/*
 * Loads one page of the current user's income details for a given read_type and reports it to
 * IncomeReadDetailView. It builds the same IncomeOtherDetailReq and posts to the same
 * INCOME_LIST_URL as IncomeOtherDetailPresenterImpl. It differs in its view type and in logging
 * the page and read_type when a reply arrives.
 */
package com.evnelio.wuguibao.app.mvp.presenter;

import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.bean.IncomeDetailBean;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.request.IncomeOtherDetailReq;
import com.evnelio.wuguibao.app.http.resp.CommonObjResp;
import com.evnelio.wuguibao.app.mvp.contract.IncomeDetailContract;
import com.evnelio.wuguibao.app.sp.User;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;

public class IncomeReadDetailPresenterImpl extends IncomeDetailContract.IncomeReadDetailPresenter {

    private IncomeDetailContract.IncomeReadDetailView view;

    public IncomeReadDetailPresenterImpl(IncomeDetailContract.IncomeReadDetailView view) {this.view = view;}

    @Override
    public void reqIncomeDetail(final boolean first, final String read_type, final int page) {
        IncomeOtherDetailReq req = new IncomeOtherDetailReq(User.get().getUid(), page, read_type);
        HttpImpl.postJson(HttpUrl.INCOME_LIST_URL)
                .request(new JRequest(req))
                .enqueue(new RequestCallback<CommonObjResp<IncomeDetailBean>>() {
                    @Override
                    public void onResponse(CommonObjResp<IncomeDetailBean> resp) {
                        Logger.e(page +"《《---收入明细列表--"+read_type);
                        // Only err_code "200" counts as success. data is forwarded even if null.
                        if (resp != null && resp.err_code.equals("200")) {
                            view.detailSuc(first, resp.data);
                        } else {
                            // For a null response the error message is null, not text.
                            view.detailErr(first, resp == null ? null : resp.return_msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        // Transport failures put a fixed label before the exception message.
                        view.detailErr(first, "收入明细err:" + e.getMessage());
                    }
                });
    }
}
