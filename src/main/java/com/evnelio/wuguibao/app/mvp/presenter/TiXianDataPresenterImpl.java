/*
 * Serves two calls for the current user: tixianData loads a TiXianData record, and tixian submits
 * an account and a score. The first posts only the uid as plain JSON and reads a typed reply. The
 * second turns uid, score and account into parameters and AES-encrypts them with WZConstant.Key
 * and WZConstant.KeyIv. It reads the reply as a raw String and parses it with org.json, so the
 * error code itself can be passed to tixianOk.
 */
package com.evnelio.wuguibao.app.mvp.presenter;

import android.text.TextUtils;

import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.bean.TiXianData;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.request.TiXianReq;
import com.evnelio.wuguibao.app.http.request.UidReq;
import com.evnelio.wuguibao.app.http.resp.CommonObjResp;
import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.evnelio.wuguibao.app.mvp.contract.TiXianContract;
import com.evnelio.wuguibao.app.sp.User;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;
import fz.build.okhttp.utils.OkhttpUtil;
import fz.build.security.util.AesEncryptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class TiXianDataPresenterImpl extends TiXianContract.TiXianDataPresenter {

    private TiXianContract.TiXianDataView view;

    public TiXianDataPresenterImpl(TiXianContract.TiXianDataView view) {this.view = view;}

    @Override
    public void tixianData() {
        UidReq req=new UidReq(User.get().getUid());
        HttpImpl.postJson(HttpUrl.APPLY_URL)
                .request(new JRequest(req))
                .enqueue(new RequestCallback<CommonObjResp<TiXianData>>() {
                    @Override
                    public void onResponse(CommonObjResp<TiXianData> resp) {
                        // Success needs err_code "200" and a data body; otherwise return_msg goes
                        // to msg.
                        if (resp.err_code.equals("200")&&resp.data!=null){
                            view.tixianSuc(resp.data);
                        }else{
                            view.msg(""+resp.return_msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger.e("提现数据err:"+e.getMessage());
                        view.msg(e.getMessage());
                    }
                });
    }

    @Override
    public void tixian(String account, int score) {
        TiXianReq req=new TiXianReq(User.get().getUid(),score,account);
        Logger.e("提现请求加密前:"+OkhttpUtil.reqParams(req));

        HttpImpl.postJson(HttpUrl.TIXIAN_GO)
                .request(new JRequest(AesEncryptionUtil.encrypt(OkhttpUtil.reqParams(req), WZConstant.Key, WZConstant.KeyIv)))
                .enqueue(new RequestCallback<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A body that is not a JSON object throws JSONException and lands in
                            // the catch below.
                            JSONObject json=new JSONObject(response);
                            // optString returns an empty string for a missing key, so an absent
                            // err_code falls to the final else branch.
                            String errCode = json.optString("err_code");
                            String returnMsg = json.optString("return_msg");

                            if (!TextUtils.isEmpty(errCode)){
                                if (errCode.equals("200")){
                                    JSONObject data = json.optJSONObject("data");
                                    // On "200" the message is data.msg when a data object exists.
                                    // It is an empty string if that object has no msg, and
                                    // return_msg is used only when data is absent.
                                    view.tixianOk(true,errCode,data==null?returnMsg:data.optString("msg"));
                                }else{
                                    // Codes other than "200" reach the view unchanged, with
                                    // return_msg as the message.
                                    view.tixianOk(false,errCode,returnMsg);
                                }
                            }else{
                                // A missing code, an unparsable body and transport errors all
                                // report code "-1" with one fixed message.
                                view.tixianOk(false,"-1","提现失败,稍后再试!");
                            }
                        } catch (JSONException e) {
                            Logger.e("JSONException申请提现失败:"+e.getMessage());
                            view.tixianOk(false,"-1","提现失败,稍后再试!");
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger.e("申请提现失败:"+e.getMessage());
                        view.tixianOk(false,"-1","提现失败,稍后再试!");
                    }
                });

    }
}
