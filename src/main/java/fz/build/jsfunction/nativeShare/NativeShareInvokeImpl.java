/*
 * Lets a web page share content through ShareSDK.nativeShare. invoke checks for an activity,
 * non-empty data and storage permission, then parses the JSON into a ShareContentJson. If the
 * image is base64 rather than a network URL, it is first written to a new image file.
 * startNativeShare then shares straight to shareTarget, or shows a WXShareDialog to choose one.
 * Before each share it calls the page's detailShareClick. PlatformCallback handles the share
 * events, and PlatformShareInvokeImpl reuses it.
 */
package fz.build.jsfunction.nativeShare;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.build.base.ActivityManager;
import com.build.base.dialog.BaseDialog;
import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evnelio.wuguibao.app.ShareSDK;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.ShareContentJson;
import com.evnelio.wuguibao.app.callback.ShareToCallback;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.evnelio.wuguibao.app.mvp.model.SharePkgModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.dialog.WXShareDialog;
import com.evnelio.wuguibao.utils.FileUtils;

import fz.build.jsinvoke.InvokeBridge;
import fz.build.jsinvoke.JsInterface;
import fz.build.jsinvoke.JsInvokeImpl;
import fz.build.permission.Permission;
import fz.build.permission.PermissionUtils;
import fz.build.permission.XXPermissions;
import fz.build.security.util.AesEncryptionUtil;
import fz.build.utils.Base64ImageUtils;
import fz.build.utils.ToastUtil;
import fz.build.wechatshare.call.ShareListener;

import java.io.File;

/**
 * 本地化分享到平台
 */
public class NativeShareInvokeImpl extends JsInvokeImpl {
    /**
     * Reassigned on every invoke and read later by startNativeShare and the dialog callback;
     * onDestroy clears it.
     */
    private JsInterface jsInterface;
    /**
     * Holds at most one dialog; any earlier one is dismissed before a new one is created.
     */
    private WXShareDialog shareDialog;

    @Override
    public String invoke(JsInterface jsInterface, InvokeBridge bridge) {
        // Stored before the early returns, so later dialog callbacks use the latest interface.
        this.jsInterface = jsInterface;
        if (jsInterface.getActivity() == null) {
            return "";
        }
        if (TextUtils.isEmpty(bridge.getData())) {
            return "";
        }
        //检查存储权限
        if (!PermissionUtils.isGrantedStoragePermission(jsInterface.getActivity())) {
            // Permission is requested with an empty callback and invoke returns at once, so the
            // share is not resumed after permission is granted; the page has to call again.
            XXPermissions.with(jsInterface.getActivity())
                    .permission(Permission.Group.STORAGE)
                    .request((permissions, all) -> {});
            return "";
        }
        try {
            ShareContentJson shareObj = new Gson().fromJson(bridge.getData(), new TypeToken<ShareContentJson>() {}.getType());
            if (shareObj != null) {
                Logger.e("native_shareTag:" + shareObj.shareTarget);
                //图片内容启用base64则
                if (shareObj.isBase64Img) {
                    Logger.e("native_图片内容:" + shareObj.image);
                    if (!TextUtils.isEmpty(shareObj.image)) {
                        if (URLUtil.isNetworkUrl(shareObj.image)) {//网络链接
                            startNativeShare(jsInterface.getActivity(), shareObj);
                        } else {
                            //需转存储为文件
                            File imgFile = FileUtils.createImgFile(BaseApp.getApp());
                            boolean saveFile = Base64ImageUtils.base64ToFile(shareObj.image, imgFile.getPath());
                            Logger.e("platformShare_base64保存：" + saveFile);
                            // The path is replaced even when saving failed, but the share only
                            // starts if saveFile is true.
                            shareObj.image = imgFile.getPath();//本地路径
                            if (saveFile)
                                startNativeShare(jsInterface.getActivity(), shareObj);
                        }
                    }
                } else {
                    startNativeShare(jsInterface.getActivity(), shareObj);
                }
            } else {
                Logger.e("native_对象为空");
            }
        } catch (JsonSyntaxException exception) {
            Logger.e("native_平台分享json解析失败:" + exception.getMessage());
        }
        return "";
    }

    private void startNativeShare(Activity mActivity, ShareContentJson contentJson) {
        if (mActivity == null) {
            return;
        }
        // A non-empty shareTarget skips the chooser dialog and shares directly.
        if (!TextUtils.isEmpty(contentJson.shareTarget)) {
            // The key id and target are escaped by jsString, so neither can break out of the
            // single-quoted JS arguments.
            jsInterface.load("javascript:detailShareClick('" + jsString(getAppKeyId(contentJson.shareTarget, true)) + "','" + jsString(contentJson.shareTarget) + "')");
            ShareSDK.get().nativeShare(contentJson, new PlatformCallback(mActivity, contentJson));
        } else {
            if (shareDialog != null) {
                shareDialog.dismiss();
                shareDialog = null;
            }
            // The dialog decides which target is used; the selection is written into the same
            // contentJson that the callback holds.
            shareDialog = new WXShareDialog(mActivity, contentJson.isShowQQorQzoneShare, new ShareToCallback.ShareToCallForDialog() {
                @Override
                public void toShare(BaseDialog dialog, String shareTarget) {

                    contentJson.shareTarget = shareTarget;//传递选中的平台
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    jsInterface.load("javascript:detailShareClick('" + jsString(getAppKeyId(contentJson.shareTarget, true)) + "','" + jsString(shareTarget) + "')");
                    ShareSDK.get().nativeShare(contentJson, new PlatformCallback(mActivity, contentJson));
                }
            });
            shareDialog.show();
        }
    }

    private static String jsString(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_' || c == '-' || c == '.') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Only called here with isEncry true, so the raw stored id is returned; unknown platforms give
     * "".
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

    @Override
    public void onDestroy(JsInterface jsInterface) {
        super.onDestroy(jsInterface);
        // Drops the references so they are not held after the web view is destroyed; the dialog is
        // not dismissed here.
        this.jsInterface = null;
        this.shareDialog = null;
    }

    /**
     * Static and public, so PlatformShareInvokeImpl passes the same handling to ShareSDK.share.
     */
    public static class PlatformCallback implements ShareListener {
        public Activity activity;
        public ShareContentJson contentJson;

        public PlatformCallback(Activity activity, ShareContentJson contentJson) {
            // A null activity falls back to the activity that ActivityManager reports as current.
            this.activity = activity != null ? activity : ActivityManager.getAppInstance().currentActivity();
            this.contentJson = contentJson;
            // contentJson must not be null, because toString is called on it here.
            Logger.e("contentJson:" + contentJson.toString());
        }

        @Override
        public void onSuccess() {
            // Only for art videos: when the user is not new and isFirstShareArt holds, it
            // broadcasts "act_detail_goback".
            if (contentJson.isArtVideo) {
                if (!User.get().isNewUser() && User.get().isFirstShareArt()) {
                    SendRecvHelper.send(BaseApp.getApp(), "act_detail_goback");
                }
            }
        }

        @Override
        public void onStart(Activity activity) {
            if (contentJson.isArtVideo) {
                Logger.e("all---第一次分享jifei--");
                // For art videos the first-share reward request is sent when the share starts,
                // before its outcome is known.
                CustomHttpReq.firstShareReward();
            }
        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(Exception e) {
            // Errors are shown as a toast of the exception message; cancel does nothing.
            ToastUtil.showToast(BaseApp.getApp(), e.getMessage());
        }

        @Override
        public void onActivityStop() {
            // Applies the same check and broadcast as onSuccess when this event fires.
            if (contentJson.isArtVideo) {
                if (!User.get().isNewUser() && User.get().isFirstShareArt()) {
                    SendRecvHelper.send(BaseApp.getApp(), "act_detail_goback");
                }
            }
        }
    }
}
