/*
 * Fetches the global allApp configuration for the current user and caches it in User before
 * reporting back.
 */
package com.evnelio.wuguibao.app.helper;

import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.request.UidReq;
import com.evnelio.wuguibao.app.http.resp.CommonObjResp;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.sp.User;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;

/**
 * 全局配置(allApp)
 */
public class AllAppHelper {

    public interface AllAppCall {
        /**
         * ok tells success; data is null whenever ok is false.
         */
        void call(boolean ok, String msg, AllAppModel data);
    }

    /** 拉取全局配置并缓存到 User */
    public static void allApp(AllAppCall call) {
        HttpImpl.postJson(HttpUrl.ALLAPP_NEW).request(new JRequest(new UidReq(User.get().getUid())))
                .enqueue(new RequestCallback<CommonObjResp<AllAppModel>>() {
                    @Override
                    public void onResponse(CommonObjResp<AllAppModel> resp) {
                        // Success needs a response, err_code "200" and non-null data. The data is
                        // cached before call runs, so the callback already finds it in User.
                        if (resp != null && "200".equals(resp.err_code) && resp.data != null) {
                            User.get().setAllApp(resp.data);
                            call.call(true, resp.return_msg, resp.data);
                        } else {
                            // A null response gets a fixed message; otherwise the server's
                            // return_msg is passed on with null data.
                            call.call(false, resp == null ? "allApp失败" : resp.return_msg, null);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger.e("全局配置allApp Err:" + e.getMessage());
                        // Network failures report the exception message and leave the cache as it
                        // was.
                        call.call(false, e.getMessage(), null);
                    }
                });
    }
}
