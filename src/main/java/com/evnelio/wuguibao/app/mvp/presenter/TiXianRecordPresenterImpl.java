/*
 * Loads one page of the current user's TiXianRecordBean list and gives it to TiXianRecordView
 * along with the first flag. The uid and page are posted as JSON to the list endpoint, and the
 * reply is parsed as a CommonListResp whose getData() supplies the records. Non-200 replies, null
 * replies and transport errors all end in view.msg, and each outcome is logged.
 */
package com.evnelio.wuguibao.app.mvp.presenter;

import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.bean.TiXianRecordBean;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.request.TiXianRecordListReq;
import com.evnelio.wuguibao.app.http.resp.CommonListResp;
import com.evnelio.wuguibao.app.mvp.contract.TiXianRecordContract;
import com.evnelio.wuguibao.app.sp.User;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;

public class TiXianRecordPresenterImpl extends TiXianRecordContract.TiXianRecordPresenter {

    private TiXianRecordContract.TiXianRecordView view;
    public TiXianRecordPresenterImpl(TiXianRecordContract.TiXianRecordView view) {
        this.view=view;
    }

    @Override
    public void recordList(final boolean first, int page) {
        TiXianRecordListReq req=new TiXianRecordListReq(User.get().getUid(), page);
        HttpImpl.postJson(HttpUrl.APPLY_LIST_URL)
                .request(new JRequest(req))
                .enqueue(new RequestCallback<CommonListResp<TiXianRecordBean>>() {
                    @Override
                    public void onResponse(CommonListResp<TiXianRecordBean> resp) {
                        Logger.e("提现记录suc:"+(resp==null?null:resp.err_code));
                        // resp is checked for null before err_code is read, and only "200" counts
                        // as success.
                        if (resp!=null&&resp.err_code.equals("200")){
                            view.tixianRecord(first,resp.getData());
                        }else{
                            // A null reply reaches msg as the text "null", because the ternary
                            // result is joined to an empty string.
                            view.msg(""+(resp==null?null:resp.return_msg));
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger.e("提现记录err:"+e.getMessage());
                        // The exception message is passed as it is and may be null.
                        view.msg(e.getMessage());
                    }
                });
    }

}
