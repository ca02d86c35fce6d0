/*
 * Static helpers that send each app request through HttpImpl, mostly as JSON POSTs built from the
 * stored user id, and pass parsed results to BaseHttpCall callbacks. Several replies are also
 * written back into User or AppConfigHelper so other code can read them later: config domains,
 * profile fields, sign data, share packages and the first-share flag. Two reply conventions
 * appear: most endpoints count as successful when err_code is "200" with data, while the
 * share-package and random-article endpoints check retCode "ok" and read body. Sign-in and APK
 * creation AES-encrypt the serialized request before sending, and the rest send plain JSON.
 * Requests are queued with enqueue, so their outcomes arrive in the callbacks after the method has
 * returned.
 */
package com.evnelio.wuguibao.app.http;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.AppCfg;
import com.evnelio.wuguibao.app.bean.ApprenticeShareData;
import com.evnelio.wuguibao.app.bean.FristShareReward;
import com.evnelio.wuguibao.app.bean.IncomeHeadData;
import com.evnelio.wuguibao.app.bean.MyDataBean;
import com.evnelio.wuguibao.app.callback.BaseHttpCall;
import com.evnelio.wuguibao.app.callback.OkRequestCallbackImpl;
import com.evnelio.wuguibao.app.http.request.BaseReq;
import com.evnelio.wuguibao.app.http.request.RandomArtPars;
import com.evnelio.wuguibao.app.http.request.SharePkgsPars;
import com.evnelio.wuguibao.app.http.request.SignArtReqV2;
import com.evnelio.wuguibao.app.http.request.UidReq;
import com.evnelio.wuguibao.app.http.resp.CommonObjResp;
import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.mvp.model.ApprenticeModel;
import com.evnelio.wuguibao.app.mvp.model.MineModel;
import com.evnelio.wuguibao.app.mvp.model.SharePkgModel;
import com.evnelio.wuguibao.app.mvp.model.SignDataModel;
import com.evnelio.wuguibao.app.mvp.model.SignInModel;
import com.evnelio.wuguibao.app.mvp.model.V2SignInModel;
import com.evnelio.wuguibao.app.sp.AppConfigHelper;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.utils.ShareConfig;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;
import fz.build.okhttp.config.Loadding;
import fz.build.okhttp.utils.OkhttpUtil;
import fz.build.security.util.AesEncryptionUtil;
import fz.build.utils.NetworkUtils;
import fz.build.utils.ToastUtil;

public class CustomHttpReq {

    /**
     * Loads the remote config from the fixed BASE_CONFIG address. With no network connection it
     * skips the request and reports cfgError straight away. BASE_CONFIG is a compile-time
     * constant, so reading it here does not by itself initialize HttpUrl or build its other URLs.
     */
    public static void getAppCfg(BaseHttpCall.AppConfig call){
        if (!NetworkUtils.isConnection(BaseApp.getApp())) {
            if (call != null){
                call.cfgError();
            }
            return;
        }

        HttpImpl.get(HttpUrl.BASE_CONFIG).enqueue(new RequestCallback<AppCfg>() {
            @Override
            public void onResponse(AppCfg appCfg) {
                if (appCfg != null) {
                    Logger.e("全局配置:" + appCfg.toString());

                    // Each domain is stored only when it is non-empty and an http or https URL, so
                    // a blank or malformed value leaves the stored one untouched. For example, an
                    // h5Domain of "h5.example" with no scheme is ignored.
                    if (!TextUtils.isEmpty(appCfg.httpDomain) && URLUtil.isNetworkUrl(appCfg.httpDomain)){
                        AppConfigHelper.get().setReqDomain(appCfg.httpDomain);
                    }
                    if (!TextUtils.isEmpty(appCfg.h5Domain) && URLUtil.isNetworkUrl(appCfg.h5Domain)){
                        AppConfigHelper.get().setH5Domain(appCfg.h5Domain);
                    }

                    if (!TextUtils.isEmpty(appCfg.homeUrl) && URLUtil.isNetworkUrl(appCfg.homeUrl)) {
                        AppConfigHelper.get().setHomeUrl(appCfg.homeUrl);
                    }

                    if (!TextUtils.isEmpty(appCfg.proxyUrl) && URLUtil.isNetworkUrl(appCfg.proxyUrl)) {
                        AppConfigHelper.get().setProxyUrl(appCfg.proxyUrl);
                    }

                    // warn_flag is stored whatever its value, before the success callback runs.
                    AppConfigHelper.get().setWarnFlag(appCfg.warn_flag);
                    if (call != null){
                        call.cfgSuccess(appCfg);
                    }

                } else {
                    if (call != null){
                        call.cfgError();
                    }
                }
            }

            @Override
            public void onError(int error_code, Exception e) {
                Logger.e("全局配置Err:" + e.getMessage());
                // A failed request is shown to the user as a toast as well as reported through
                // cfgError.
                ToastUtil.showToast(BaseApp.getApp(),"configFail:" + e.getMessage());
                if (call != null){
                    call.cfgError();
                }
            }
        });
    }

    /**
     * Fetches profile data for the current uid. Only a "200" reply with data updates the mobile
     * number and both invite codes in User and reaches onSuccess; other replies and errors produce
     * no callback.
     */
    public static void myData(BaseHttpCall.Call call) {
        HttpImpl.postJson(HttpUrl.USER_DATA).request(new JRequest(new UidReq(User.get().getUid())))
                .enqueue(new RequestCallback<CommonObjResp<MyDataBean>>() {
                    @Override
                    public void onResponse(CommonObjResp<MyDataBean> resp) {
                        if (resp.err_code.equals("200")) {
                            if (resp.data != null) {
                                User.get().setMobile(resp.data.mobile).setUserPinviteCode(resp.data.p_invite_code)
                                        .setUserInviteCode(resp.data.invite_code);
                                if (call != null) {
                                    call.onSuccess(resp.data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int error_code, Exception e) {

                    }
                });
    }

    /**
     * Claims the first-share reward only while the cached AllApp model exists and its
     * new_user_show_money entry has is_show set. If any of these is missing, the method returns
     * before sending.
     */
    public static void firstShareReward() {
        //校验
        if (User.get().getAllApp() == null || User.get().getAllApp().new_user_show_money == null ||
                !User.get().getAllApp().new_user_show_money.is_show) return;
        UidReq req = new UidReq(User.get().getUid());
        HttpImpl.postJson(HttpUrl.USER_FIRST_SHARE_REWARD_).request(new JRequest(req))
                .enqueue(new RequestCallback<CommonObjResp<FristShareReward>>() {
                    @Override
                    public void onResponse(CommonObjResp<FristShareReward> resp) {
                        if (resp != null) {
                            if (resp.err_code.equals("200")) {
                                if (resp.data != null && resp.data.success) {
                                    Logger.e("更改状态新用户状态：");
                                    // On a successful claim, is_show is cleared on the cached
                                    // model, which is then re-serialized under "allapp_json". The
                                    // user is also marked as no longer new and as having shared.
                                    // Failures are only logged.
                                    AllAppModel appModel = User.get().getAllApp();
                                    appModel.new_user_show_money.is_show = false;
                                    User.get().setNewUser(false).isFirstShareArt(true).putString("allapp_json",
                                            OkhttpUtil.reqParams(appModel));
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int error_code, Exception e) {
                        Logger.e("用户第一次分享计费Err:" + e.getMessage());
                    }
                });
    }

    /**
     * Passes only the mydata part of a "200" reply. Failures and empty data give no callback.
     */
    public static void appreniceData(BaseHttpCall.ApprenticeDataCall call){
        UidReq req = new UidReq(User.get().getUid());
        HttpImpl.postJson(HttpUrl.APPRENTICE_TOP_DATA).request(new JRequest(req)).enqueue(new RequestCallback<CommonObjResp<ApprenticeModel>>() {
            @Override
            public void onResponse(CommonObjResp<ApprenticeModel> apprenticeResp) {
                if (call != null && apprenticeResp.err_code.equals("200") && apprenticeResp.data != null) {
                    call.apprentice(apprenticeResp.data.mydata);
                }
            }

            @Override
            public void onError(int error_code, Exception e) {

            }
        });
    }

    public static void mineData(BaseHttpCall.MineCenterCall call) {
        UidReq req = new UidReq(User.get().getUid());
        HttpImpl.postJson(HttpUrl.USER_CENTER).request(new JRequest(req)).enqueue(new RequestCallback<CommonObjResp<MineModel>>() {
            @Override
            public void onResponse(CommonObjResp<MineModel> resp) {
                Logger.e("个人中心Suc:" + resp.err_code + ",msg:" + resp.return_msg);
                if (resp.err_code.equals("200") && resp.data != null) {
                    // The centre data is cached as JSON through setMineData before the callback is
                    // notified.
                    User.get().setMineData(OkhttpUtil.reqParams(resp.data));
                    if (call != null) {
                        call.mineCenter(resp.data);
                    }
                } else {
                    if (call != null) {
                        // Failure replies and request errors both go to mineErr. Appending ""
                        // turns a null message into the text "null" rather than passing null.
                        call.mineErr(resp.return_msg + "");
                    }
                }
            }

            @Override
            public void onError(int error_code, Exception e) {
                Logger.e("个人中心Err:" + e.getMessage());
                if (call != null) {
                    call.mineErr(e.getMessage() + "");
                }
            }
        });

    }

    /**
     * Serializes the uid request to JSON, AES-encrypts it with the WZConstant key and IV, and
     * posts the ciphertext string as the body. The reply is handled only by the generic
     * OkRequestCallbackImpl labelled for APK creation, so the caller gets no result.
     */
    public static void createApk(){
        UidReq req = new UidReq(User.get().getUid());
        String jiamiStr = AesEncryptionUtil.encrypt(OkhttpUtil.reqParams(req), WZConstant.Key,WZConstant.KeyIv);
        HttpImpl.postJson(HttpUrl.CREATE_APK).request(new JRequest(jiamiStr))
                .enqueue(new OkRequestCallbackImpl<Object>("创建apk"));
    }

    public static void goBaskIncome(){

    }

    /**
     * Caches the sign data as JSON under "sign_data" and reports true. A non-200 reply, missing
     * data or a request error writes an empty string there instead and reports false, so data from
     * an earlier successful call does not remain.
     */
    public static void signData(BaseHttpCall.SignDataCall call){
        UidReq req = new UidReq(User.get().getUid());
        HttpImpl.postJson(HttpUrl.SIGN_DATA_NEW).request(new JRequest(req)).enqueue(new RequestCallback<CommonObjResp<SignDataModel>>() {
            @Override
            public void onResponse(CommonObjResp<SignDataModel> resp) {
                if (resp.err_code.equals("200") && resp.data != null){
                    User.get().putString("sign_data",OkhttpUtil.reqParams(resp.data));
                    if (call != null){
                        call.call(true);
                    }
                }else{
                    User.get().putString("sign_data","");
                    if (call != null) {
                        call.call(false);
                    }
                }
            }

            @Override
            public void onError(int error_code, Exception e) {
                User.get().putString("sign_data","");
                if (call != null){
                    call.call(false);
                }
            }
        });
    }

    public static void baseStatisButtonForShare(String shareName,String sharePkgId){

    }

    /**
     * Refreshes the stored share packages, passing null for both the callback and the loader.
     */
    public static void getSharePkg(){
        getSharePkg(null,null);
    }

    public static void getSharePkg(BaseHttpCall.SharePkgCall call,Loadding load){
        BaseReq req = new BaseReq();
        // The body wraps the package list from ShareConfig in a BaseReq, unlike the uid-based
        // calls.
        req.setPars(new SharePkgsPars(ShareConfig.pks(BaseApp.getApp())));
        HttpImpl.postJson(HttpUrl.SHARE_PKG_ID).request(new JRequest(req)).load(load)
                .enqueue(new RequestCallback<CommonObjResp<SharePkgModel>>() {
                    @Override
                    public void onResponse(CommonObjResp<SharePkgModel> resp) {
                        Logger.e("---getPkgSucc：" + resp.retCode + ",m:" + resp.retMsg);
                        // This endpoint uses the retCode/body convention, so success means retCode
                        // "ok" with a body. Any other code stores nothing and sends no callback.
                        if (resp.retCode.equals("ok") && resp.body != null) {
                            User.get().setPkgs(resp.body);
                            if (call != null) {
                                call.onPkgCall(resp.body);
                            }
                        }
                    }

                    @Override
                    public void onError(int error_code, Exception e) {
                        Logger.e("---getPkgErr:" + e.getMessage());
                        // On a request error, the stored packages are replaced by an empty
                        // SharePkgModel before onPkgErr runs.
                        User.get().setPkgs(new SharePkgModel());
                        if (call != null) {
                            call.onPkgErr(e.getMessage());
                        }
                    }
                });
    }

    public static void newSignIn(BaseHttpCall.V2SignInCall call){
        // Builds a SignArtReqV2 from the uid and the literal 3 and logs its plain JSON. The
        // request is then serialized again and AES-encrypted with the WZConstant key and IV for
        // the body. Only a "200" reply with data reaches the callback; errors are only logged.
        SignArtReqV2 artReq = new SignArtReqV2(User.get().getUid(), 3);
        String json = OkhttpUtil.reqParams(artReq);
        Logger.e("签到上报加密前:" + json);
        HttpImpl.postJson(HttpUrl.NEW_SIGN_IN).request(
                new JRequest(AesEncryptionUtil.encrypt(OkhttpUtil.reqParams(artReq), WZConstant.Key, WZConstant.KeyIv)))
                .enqueue(new RequestCallback<CommonObjResp<V2SignInModel>>() {
                    @Override
                    public void onResponse(CommonObjResp<V2SignInModel> resp) {
                        if (resp.err_code.equals("200") && resp.data != null) {
                            if (call != null) {
                                call.v2SignInCall(resp.data);
                            }
                        }
                    }

                    @Override
                    public void onError(int error_code, Exception e) {
                        Logger.e("----新签到上报失败:" + e.getMessage());
                    }
                });
    }

    public static void randomArtList(BaseHttpCall.V2RandomArtCall call){
        // Uses the same request class with the literal 4, but sends it as plain JSON. The callback
        // receives only the article taken from the V2SignInModel reply.
        SignArtReqV2 artReq = new SignArtReqV2(User.get().getUid(), 4);

        HttpImpl.postJson(HttpUrl.V2_RANDOM_ART_LIST).request(new JRequest(artReq))
                .enqueue(new RequestCallback<CommonObjResp<V2SignInModel>>() {
                    @Override
                    public void onResponse(CommonObjResp<V2SignInModel> resp) {
                        if (resp.err_code.equals("200") && resp.data != null) {
                            if (call != null) {
                                call.v2RandomArtCall(resp.data.getArticle());
                            }
                        }
                    }

                    @Override
                    public void onError(int error_code, Exception e) {
                        Logger.e("----新签到上报失败:" + e.getMessage());
                    }
                });
    }

    /**
     * Sends the user's read-reward value inside RandomArtPars. When a callback is given, it is
     * answered for every reply or error: with the body for retCode "ok" and with null otherwise,
     * so callers must handle a null article.
     */
    public static void randomArt(BaseHttpCall.RandomArtCall call){
        BaseReq req = new BaseReq();
        req.setPars(new RandomArtPars(User.get().getReadReward()));
        HttpImpl.postJson(HttpUrl.RANDOM_ART_).request(new JRequest(req)).enqueue(new RequestCallback<CommonObjResp<SignInModel.SignInArt>>() {
            @Override
            public void onResponse(CommonObjResp<SignInModel.SignInArt> resp) {
                if (call != null){
                    if(resp != null && resp.retCode.equals("ok")){
                        call.art(resp.body);
                    }else{
                        call.art(null);
                    }
                }
            }

            @Override
            public void onError(int error_code, Exception e) {
                if (call != null){
                    call.art(null);
                }
            }
        });
    }

    /**
     * Forwards the data of any "200" reply, even when that data is null, and passes null for other
     * replies and errors. A supplied callback therefore runs in every case.
     */
    public static void getShareData(BaseHttpCall.ShareDataCall call) {
        UidReq req = new UidReq(User.get().getUid());
        HttpImpl.postJson(HttpUrl.APPRENTICE_SHARE_DATA).request(new JRequest(req)).enqueue(new RequestCallback<CommonObjResp<ApprenticeShareData>>() {
            @Override
            public void onResponse(CommonObjResp<ApprenticeShareData> resp) {
                Logger.e("收徒分享数据:" + resp);
                if (call != null) {
                    if (resp != null && resp.err_code.equals("200")) {
                        call.data(resp.data);
                    } else {
                        call.data(null);
                    }
                }
            }

            @Override
            public void onError(int error_code, Exception e) {
                Logger.e("收徒分享数据Err:" + e.getMessage());
                if (call != null) {
                    call.data(null);
                }
            }
        });
    }

    public static void incomeListHeadData(BaseHttpCall.IncomeHeadDataCall call) {
        HttpImpl.postJson(HttpUrl.INCOME_LIST_HEAD_DATA).request(new JRequest(new UidReq(User.get().getUid())))
                .enqueue(new RequestCallback<CommonObjResp<IncomeHeadData>>() {
                    @Override
                    public void onResponse(CommonObjResp<IncomeHeadData> resp) {
                        Logger.e("---收入明细头部数据Succ:" + resp);
                        if (resp != null && resp.err_code.equals("200") && resp.data != null) {
                            // The callback runs only when the reply is "200" and both data and its
                            // headerData are present. Errors are only logged.
                            if (call != null && resp.data.headerData != null) {
                                call.data(resp.data.headerData);
                            }
                        }
                    }
                    @Override
                    public void onError(int error_code, Exception e) {
                        Logger.e("---收入明细头部数据:" + e.getMessage());
                    }
                });
    }

}
