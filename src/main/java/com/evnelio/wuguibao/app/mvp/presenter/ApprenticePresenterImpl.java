/*
 * Requests one page of the current user's apprentice list and reports the result to a view. The
 * page number and the uid from User.get() are posted as JSON, and the asynchronous callback
 * forwards either the list or an error message. Results reach the view only when it is non-null
 * and implements ApprenticeContract.MyApprenticeView. The isFirst flag is passed unchanged to each
 * view call.
 */
package com.evnelio.wuguibao.app.mvp.presenter;

import com.build.base.common.BaseView;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.request.IncomeDetailReq;
import com.evnelio.wuguibao.app.http.resp.CommonListResp;
import com.evnelio.wuguibao.app.mvp.contract.ApprenticeContract;
import com.evnelio.wuguibao.app.mvp.model.MyApprenticeSeri;
import com.evnelio.wuguibao.app.sp.User;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;

public class ApprenticePresenterImpl extends ApprenticeContract.ApprenticePresenter {

    /**
     * Held as the general BaseView type, so every callback checks it against MyApprenticeView
     * before casting.
     */
    private BaseView view;

    public ApprenticePresenterImpl(BaseView view) {this.view = view;}

    @Override
    public void myApprenticeListData(int page, boolean isFirst) {

        // The request reuses IncomeDetailReq to carry the uid and page number.
        IncomeDetailReq req = new IncomeDetailReq(User.get().getUid(), page);
        HttpImpl.postJson(HttpUrl.MY_APPRENTICE_LIST)
                .request(new JRequest(req))
                .enqueue(new RequestCallback<CommonListResp<MyApprenticeSeri>>() {
                    @Override
                    public void onResponse(CommonListResp<MyApprenticeSeri> resp) {
                        if (view != null&&view instanceof ApprenticeContract.MyApprenticeView){
                            // Only the string "200" counts as success; any other code sends
                            // return_msg to the error path.
                            if(resp.err_code.equals("200")){
                                ((ApprenticeContract.MyApprenticeView)view).myApprenticeDataSuc(isFirst,resp.getData());
                            }else{
                                ((ApprenticeContract.MyApprenticeView)view).myApprenticeDataErr(isFirst,""+resp.return_msg);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        if (view != null&&view instanceof ApprenticeContract.MyApprenticeView){
                            ((ApprenticeContract.MyApprenticeView)view).myApprenticeDataErr(isFirst,e.getMessage());
                        }
                    }
                });
    }
}
