/*
 * Lets a web page open a WeChat mini program: invoke parses the page's JSON into a
 * ShareMiniProgramJson and passes it to ShareMiniProgramSDK.launchMini with a listener. When the
 * launch reports a response, the listener calls the page's detailShareClick function with the
 * stored weixin key id. On error it shows the message as a toast; start and cancel are only
 * logged.
 */
package fz.build.jsfunction.launchMini;

import android.app.Activity;

import com.build.base.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evnelio.wuguibao.app.ShareMiniProgramSDK;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.ShareMiniProgramJson;
import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.evnelio.wuguibao.app.mvp.model.SharePkgModel;
import com.evnelio.wuguibao.app.sp.User;

import fz.build.jsinvoke.InvokeBridge;
import fz.build.jsinvoke.JsInterface;
import fz.build.jsinvoke.JsInvokeImpl;
import fz.build.security.util.AesEncryptionUtil;
import fz.build.utils.ToastUtil;
import fz.build.wechatshare.obj.launchmini.LanunchMiniListener;

/**
 * 网页唤起小程序
 */
public class LaunchMiniInvokeImpl extends JsInvokeImpl {
    @Override
    public String invoke(JsInterface jsInterface, InvokeBridge bridge) {
        Logger.e("h5返回的唤起小程序数据:" + bridge.getData());
        try {
            // A null result is skipped by the check below. Malformed JSON throws
            // JsonSyntaxException, which is caught and logged; other exceptions are not caught
            // here.
            ShareMiniProgramJson shareObj = new Gson().fromJson(bridge.getData(), new TypeToken<ShareMiniProgramJson>() {}.getType());
            if (shareObj != null) {
                ShareMiniProgramSDK.launchMini(shareObj, new LanunchMiniListener() {
                    @Override
                    public void onMiniResponse(String openID) {
                        Logger.e("h5唤起小程序成功");
                        // isEncry is true, so the stored groupAppKeyID goes to the page as is,
                        // without decryption.
                        jsInterface.load("javascript:detailShareClick('" + getAppKeyId("weixin", true) + "','" + "weixin" + "')");
                    }

                    @Override
                    public void onStart(Activity activity) {
                        Logger.e("h5唤起小程序开始");
                    }

                    @Override
                    public void onError(Exception e) {
                        Logger.e("h5唤起小程序失败:" + e.getMessage());
                        ToastUtil.showToast(BaseApp.getApp(), e.getMessage());
                    }

                    @Override
                    public void onCancel() {
                        Logger.e("h5唤起小程序取消");
                    }
                });
            }
        } catch (JsonSyntaxException exception) {
            Logger.e("唤起小程序解析错误:" + exception.getMessage());
        }
        // The return value is always empty; the page learns of success only through the
        // detailShareClick call.
        return "";
    }

    /**
     * Maps "weixin" to groupAppKeyID and "weixintmline" to timeLineAppKeyID. With isEncry true it
     * returns the stored value unchanged; with false it AES-decrypts it using the WZConstant key
     * and IV. Any other platform returns "", and platform must not be null because equals is
     * called on it.
     */
    private String getAppKeyId(String platform, boolean isEncry) {
        SharePkgModel sharePkgModel = User.get().getPkgObj();
        if (isEncry) {//不解密
            if (platform.equals("weixin")) {
                return sharePkgModel.groupAppKeyID;
            } else if (platform.equals("weixintmline")) {
                return sharePkgModel.timeLineAppKeyID;
            }
        } else {
            if (platform.equals("weixin")) {
                return AesEncryptionUtil.decrypt(sharePkgModel.groupAppKeyID, WZConstant.Service_Key, WZConstant.Service_KeyIv);
            } else if (platform.equals("weixintmline")) {
                return AesEncryptionUtil.decrypt(sharePkgModel.timeLineAppKeyID, WZConstant.Service_Key, WZConstant.Service_KeyIv);
            }
        }
        return "";
    }
}
