/*
 * Drives phone binding in two steps: sendMsg asks the server to send a verification code to a
 * mobile number, and bind submits that number with the received code for the current uid. Both
 * calls post JSON and answer through BindPhoneView with a success flag and a message. The send
 * request goes as plain JSON. The bind request is turned into parameters by OkhttpUtil.reqParams
 * and AES-encrypted with WZConstant.Key and WZConstant.KeyIv before posting.
 */
package com.evnelio.wuguibao.app.mvp.presenter;

import android.text.TextUtils;

import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.bean.BindRespBean;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.request.bind.BindMobileReq;
import com.evnelio.wuguibao.app.http.request.bind.SendMsgReq;
import com.evnelio.wuguibao.app.http.resp.CommonObjResp;
import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.evnelio.wuguibao.app.mvp.contract.BindPhoneContract;
import com.evnelio.wuguibao.app.sp.User;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;
import fz.build.okhttp.utils.OkhttpUtil;
import fz.build.security.util.AesEncryptionUtil;

public class BindPhonePresenterImpl extends BindPhoneContract.BindPhonePresenter {

    private BindPhoneContract.BindPhoneView view;

    public BindPhonePresenterImpl(BindPhoneContract.BindPhoneView view) {this.view = view;}


    @Override
    public void sendMsg(String mobile,String captcha) {

        // The captcha travels with the mobile number in SendMsgReq.
        SendMsgReq req=new SendMsgReq(User.get().getUid(), mobile,captcha);
        HttpImpl.postJson(HttpUrl.BIND_SEND_MSG)
                .request(new JRequest(req))
                .enqueue(new RequestCallback<CommonObjResp<BindRespBean>>() {
                    @Override
                    public void onResponse(CommonObjResp<BindRespBean> resp) {
                        // Success needs a non-null response, err_code "200" and a data body. The
                        // view then gets the server's own success flag and message, so a "200"
                        // reply can still report failure.
                        if (resp!=null&&resp.err_code.equals("200")&&resp.data!=null){
                            view.sendMsgSuc(resp.data.success,resp.data.msg);
                        }else {
                            // Every other reply, and the transport error below, collapse to the
                            // same fixed message; the server's return_msg is not shown here.
                            view.sendMsgSuc(false,"验证码发送错误稍后再试");
                        }

                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger.e("验证码发送失败:"+e.getMessage());
                        view.sendMsgSuc(false,"验证码发送错误稍后再试");
                    }
                });

    }

    @Override
    public void bind(String mobile, String code) {
        BindMobileReq req=new BindMobileReq(User.get().getUid(), mobile, code);
        HttpImpl.postJson(HttpUrl.BIND_MOBILE)
                .request(new JRequest(AesEncryptionUtil.encrypt(OkhttpUtil.reqParams(req), WZConstant.Key, WZConstant.KeyIv)))
                .enqueue(new RequestCallback<CommonObjResp<BindRespBean>>() {
                    @Override
                    public void onResponse(CommonObjResp<BindRespBean> resp) {
                        if (resp!=null&&resp.err_code.equals("200")&&resp.data!=null){
                            // The message is data.msg, or the envelope's return_msg when data.msg
                            // is empty.
                            view.bindSuc(resp.data.success,TextUtils.isEmpty(resp.data.msg)?resp.return_msg:resp.data.msg);
                        }else if (resp==null){
                            // A null reply gets a fixed failure text, because return_msg cannot be
                            // read from it.
                            view.bindSuc(false,"绑定失败!");
                        }else {
                            // A non-200 reply still shows data.msg when present, else return_msg.
                            // The null check on data comes first so that data.msg is never read
                            // from a missing body.
                            view.bindSuc(false,resp.data==null||TextUtils.isEmpty(resp.data.msg)?resp.return_msg:resp.data.msg);
                        }
                    }

                    @Override
                    public void onError(int errorCode, Exception e) {
                        Logger.e("绑定手机失败:"+e.getMessage());
                        view.bindSuc(false,"绑定失败!");
                    }
                });
    }
}
