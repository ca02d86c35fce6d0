/*
 * Exchanges a login code for the user's profile and, on success, stores that profile as the
 * current session. The code is combined with a device id and device tag from FingerprintApi,
 * turned into parameters, AES-encrypted with WZConstant.Key and WZConstant.KeyIv and posted to the
 * login endpoint. A "200" reply with data fills User.get() through chained setters, starts the
 * device-info upload and tells the view. Other replies and transport errors become a message on
 * the view.
 */
package com.evnelio.wuguibao.app.mvp.presenter;

import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.request.LoginReq;
import com.evnelio.wuguibao.app.http.resp.CommonObjResp;
import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.evnelio.wuguibao.app.mvp.contract.LoginContract;
import com.evnelio.wuguibao.app.mvp.model.LoginInfoModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.utils.FingerprintApi;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;
import fz.build.okhttp.utils.OkhttpUtil;
import fz.build.security.util.AesEncryptionUtil;

public class LoginPresenterImpl extends LoginContract.LoginPresenter {

    private LoginContract.LoginView view;

    public LoginPresenterImpl(LoginContract.LoginView view) {this.view = view;}

    @Override
    public void login(String code) {
        String deviceId = FingerprintApi.getDeviceId();
        LoginReq req=new LoginReq(code, deviceId, FingerprintApi.deviceTag());

        HttpImpl.postJson(HttpUrl.LOGIN_NEW)
                .request(new JRequest(AesEncryptionUtil.encrypt(OkhttpUtil.reqParams(req), WZConstant.Key, WZConstant.KeyIv)))
                .enqueue(new RequestCallback<CommonObjResp<LoginInfoModel>>() {
                    @Override
                    public void onResponse(CommonObjResp<LoginInfoModel> resp) {
                        Logger.e(resp.err_code+",----登录成功:"+resp.toString());
                        // The whole success path, including saving the session, runs only while
                        // the view is non-null.
                        if (view!=null){
                            if (resp.err_code.equals("200")&&resp.data!=null){
                                // The server's uuid fills both the uid and the user id. Other
                                // presenters build their requests from User.get().getUid(), so
                                // these values must be written before loginSucc lets the user move
                                // on.
                                User.get()
                                        .login(true)
                                        .setNickName(resp.data.nickname)
                                        .setOpenid(resp.data.openid)
                                        .setHeadImg(resp.data.headimgurl)
                                        .setUserInviteCode(resp.data.invite_code)
                                        .setUid(resp.data.uuid)
                                        .setMobile(resp.data.mobile)
                                        .setUserId(resp.data.uuid);
                                BaseApp.getApp().UploadDeviceInfo();
                                view.loginSucc();
                            }else{
                                // return_msg is prefixed with an empty string, so a null message
                                // still gives the text "null".
                                view.msg(""+resp.return_msg);
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger.e("----登录失败:"+e.getMessage());
                        if (view!=null){
                            // The raw exception message is shown and may be null.
                            view.msg(e.getMessage());
                        }
                    }
                });
    }
}
