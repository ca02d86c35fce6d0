/*
 * Lets JavaScript in a WebView call into the app: each @JavascriptInterface method here can be
 * called by the loaded page. Most calls either read user and config state from User, forward UI
 * requests to the hosting activity, fragment or UI callback, or wrap their arguments in an
 * InvokeBridge string passed to the inherited invoke. Local key-value reads and writes go through
 * isAppPage, which fetches the WebView's current URL on the main thread and compares its host
 * against the app's configured hosts. Because bridge calls arrive off the main thread, UI work is
 * posted to the handler from OkHttpFactory or left to helpers. The schedule methods combine flags
 * stored in ScheduleSp, calendar permission and calendar queries to decide whether to offer a
 * reminder.
 */
package com.evnelio.wuguibao.app.helper;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.build.base.ActivityManager;
import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.build.base.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.H5Colors;
import com.evnelio.wuguibao.app.bean.ImportArtVideBean;
import com.evnelio.wuguibao.app.bean.WebContentBean;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.mvp.model.SharePkgModel;
import com.evnelio.wuguibao.app.permission.PermissionCallImpl;
import com.evnelio.wuguibao.app.permission.PermissionTool;
import com.evnelio.wuguibao.app.permission.PermissionUtils;
import com.evnelio.wuguibao.app.sp.AppConfigHelper;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.activity.WebContentActivity;
import com.evnelio.wuguibao.app.ui.dialog.DialogUtil;
import com.evnelio.wuguibao.app.ui.fragment.HomeFragment;
import com.evnelio.wuguibao.app.widget.loadding.UILoad;
import com.evnelio.wuguibao.calendar.entity.CalendarEventPojo;
import com.evnelio.wuguibao.schedule.ScheduleBean;
import com.evnelio.wuguibao.schedule.ScheduleSp;
import com.evnelio.wuguibao.schedule.ScheduleTool;
import com.evnelio.wuguibao.utils.DownloadFileTool;

import fz.build.jsfunction.saveImage.SaveImageParams;
import fz.build.jsfunction.shareBase64Img.ShareBase64ImgParams;
import fz.build.jsinvoke.InvokeBridge;
import fz.build.jsinvoke.JsUICall;
import fz.build.okhttp.OkHttpFactory;
import fz.build.okhttp.utils.OkhttpUtil;
import fz.build.security.util.AesEncryptionUtil;
import fz.build.utils.DeviceCompat;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import webexpand.ExpandJsHelper;

/**
 * Relies on the inherited getActivity, getFragment, getUICallback, invoke and copy, which are
 * called unqualified throughout and are not defined in this class.
 */
public class AndroidJsHelper extends ExpandJsHelper {

    /**
     * Kept so isAppPage can read the URL currently loaded in this WebView.
     */
    private final WebView webView;

    public AndroidJsHelper(WebView webView, JsUICall callback, AppCompatActivity activity, Fragment fragment) {
        super(webView, callback, activity, fragment);
        this.webView = webView;
    }

    /** 本应用的地址: 主机是接口、H5 或首页的主机 */
    private static boolean isAppUrl(String url) {
        // A null or empty url gives a null host. Uri.parse on a string with no scheme and no "//"
        // also yields a null host, so relative or scheme-less URLs never count as app URLs.
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (host == null) return false;
        // Each configured base address is parsed the same way and compared ignoring case, so a
        // page URL whose host differs from a base host only in letter case still matches. A base
        // with no parsable host makes equalsIgnoreCase(null) return false, so it never matches.
        for (String app : new String[]{HttpUrl.BASE_URL_DOMAIN, HttpUrl.BASE_H5_DOMAIN, WZConstant.BASEURL.HOME_URL, WZConstant.BASEURL.PROXY_URL}) {
            if (host.equalsIgnoreCase(Uri.parse(app).getHost())) return true;
        }
        return false;
    }

    /** 当前网页是本应用的页面: 只有它能读写本地数据 (网页的调用在 JavaBridge 线程, WebView 在主线程读取) */
    private boolean isAppPage() {
        // A FutureTask lets the URL be read on one thread and picked up on another; url.get()
        // blocks the calling thread until the task has run.
        FutureTask<String> url = new FutureTask<>(webView::getUrl);
        // On the main thread the task runs in place; posting it and then waiting in get() would
        // deadlock, because the main thread would block before the posted task could run.
        if (Looper.myLooper() == Looper.getMainLooper()) url.run();
        else OkHttpFactory.getInstance().obtainHandler().post(url);
        try {
            return isAppUrl(url.get());
        } catch (InterruptedException | ExecutionException e) {
            return false;
        }
    }

    @JavascriptInterface
    public void goBack() {
        // The UI callback can be null, so every use in this class checks it first.
        if (null != getUICallback()) {
            getUICallback().goBack();
        }
    }

    @JavascriptInterface
    public int is_apprentice(){
        return User.get().is_apprentice();
    }

    @JavascriptInterface
    public int getVersionCode() {
        return DeviceCompat.getVersionCode(BaseApp.getApp());
    }

    @JavascriptInterface
    public String getVersionName() {
        return DeviceCompat.getVersionName(BaseApp.getApp());
    }

    @JavascriptInterface
    public String getUid() {
        return User.get().getUid();
    }

    @JavascriptInterface
    public String userId(){
        return User.get().getUserId();
    }

    @JavascriptInterface
    public String readPrice() {
        return User.get().getReadReward();
    }

    @JavascriptInterface
    public String videoPrice() {
        return User.get().getVideoReadReward();
    }

    @JavascriptInterface
    public String getString(String key, String defVal) {
        // On a foreign page defVal is returned unchanged, so the caller gets the same result for a
        // missing key and for a refused read.
        return isAppPage() ? User.get().getString(key, defVal) : defVal;
    }

    @JavascriptInterface
    public boolean getBool(String key, boolean defVal) {
        return isAppPage() ? User.get().getBool(key, defVal) : defVal;
    }

    @JavascriptInterface
    public int getInt(String key, int defVal) {
        return isAppPage() ? User.get().getInt(key, defVal) : defVal;
    }

    @JavascriptInterface
    public void putBool(String key, boolean value) {
        // Writes from pages outside the app hosts are dropped without any signal to the page.
        if (isAppPage()) User.get().putBool(key, value);
    }

    @JavascriptInterface
    public void putString(String key, String value) {
        if (isAppPage()) User.get().putString(key, value);
    }

    @JavascriptInterface
    public void putInt(String key, int value) {
        if (isAppPage()) User.get().putInt(key, value);
    }

    @JavascriptInterface
    public String getHeadImg() {
        return User.get().getHeadImg();
    }
    @JavascriptInterface
    public String getNickName() {
        return User.get().getNickName();
    }

    @JavascriptInterface
    public String domain(){
        return User.get().domain();
    }

    @JavascriptInterface
    public void goUser() {
        if (null != getActivity()) {
            try {
                // Broadcasts a tab switch with index 3 through SendRecvHelper and then asks
                // ActivityManager to keep MainActivity; both happen only while an activity is
                // attached.
                Intent intent = new Intent("act_bottom_switch");
                intent.putExtra("index", 3);
                SendRecvHelper.send(BaseApp.getApp(), intent);
                ActivityManager.getAppInstance().keepActivity(MainActivity.class);
            } catch (NumberFormatException e) {
                Logger.e("导航切换--异常:"+e.getMessage());
            }
        }
    }

    @JavascriptInterface
    public boolean isLogin() {
        return User.get().isLogin();
    }

    @JavascriptInterface
    public boolean isNewUser(){
        // Stays false unless the user is logged in and the cached config contains a
        // new_user_show_money entry; then that entry's is_show flag is returned.
        boolean isShow = false;
        if (User.get().isLogin()) {
            AllAppModel allAppModel = User.get().getAllApp();
            if (allAppModel != null && allAppModel.new_user_show_money != null) {
                isShow = allAppModel.new_user_show_money.is_show;
            }
        }
        return isShow;
    }

    @JavascriptInterface
    public boolean is_content(){
        return User.get().isContent();
    }

    @JavascriptInterface
    public String newUserReward() {
        AllAppModel allAppModel = User.get().getAllApp();
        // Returns an empty string instead of null when the config or its new-user entry is
        // missing.
        return allAppModel != null && allAppModel.new_user_show_money != null ? allAppModel.new_user_show_money.money : "";
    }

    @JavascriptInterface
    public String getChannel() {
        String channel = DeviceCompat.getChannel(BaseApp.getApp());
        Logger.e("渠道名channel:" + channel);
        return channel;
    }

    @JavascriptInterface
    public void hideActivity(boolean isHide) {
        Logger.e("---isHide:" + isHide);
        // Only acts when isHaveActivity is true and the fragment is a HomeFragment. The flag is
        // inverted: hideActivity(true) from the page calls HomeFragment.hideActivity(false).
        if (isHaveActivity() && null != getFragment() && getFragment() instanceof HomeFragment) {
            ((HomeFragment)getFragment()).hideActivity(!isHide);
        }
    }

    @JavascriptInterface
    public void nativeShare(String shareData) {
        if (getActivity() == null) return;
        if (TextUtils.isEmpty(shareData)) {
            return;
        }
        // The raw shareData string is not parsed here; it becomes the payload of an InvokeBridge
        // named "nativeShare", and reqParams turns that into the string handed to invoke.
        String data = OkhttpUtil.reqParams(new InvokeBridge("nativeShare", shareData));
        invoke(data);
    }

    @JavascriptInterface
    public void platformShare(String shareData) {
        Logger.e("---platformShare："+shareData);
        if (getActivity() == null) return;
        if (TextUtils.isEmpty(shareData)) {
            return;
        }
        String data = OkhttpUtil.reqParams(new InvokeBridge("platformShare", shareData));
        invoke(data);
    }

    @JavascriptInterface
    public void shareBase64Img(String tag, String base64Str) {
        // The two-argument form passes an empty url through to the three-argument form.
        shareBase64Img(tag, "", base64Str);
    }

    @JavascriptInterface
    public void shareBase64Img(String tag, String url, String base64Str) {
        Logger.e("----shareBase64Img--tag:"+tag + ",base64Str:"+base64Str + ",key:" + url);
        if (getActivity() == null) return;
        if (TextUtils.isEmpty(base64Str)) {
            return;
        }
        ShareBase64ImgParams params = new ShareBase64ImgParams(tag, url, base64Str);
        // The params are serialized once by reqParams, and that string becomes the payload of the
        // outer InvokeBridge, which is serialized again. The payload therefore arrives as a string
        // nested inside the outer message.
        String data = OkhttpUtil.reqParams(new InvokeBridge("shareBase64Img", OkhttpUtil.reqParams(params)));
        invoke(data);
    }

    @JavascriptInterface
    public boolean isHasWeChat(){
        // Checks only whether the package with this fixed id is installed on the device.
        return Utils.isInstallApp(getActivity(), "com.tencent.mm");
    }

    @JavascriptInterface
    public void jumpTo(final String scheme) {
        Logger.e("=============="+"baseUrl:" + scheme);
        // A zero delay still queues the jump on the handler's thread rather than running it on the
        // bridge thread.
        OkHttpFactory.getInstance().obtainHandler().postDelayed(() -> {
            H5UrlJumpHelper.jumpTo(scheme);
        },0);
    }

    @JavascriptInterface
    public String getAppKeyId(String key) {
        // The one-argument form defaults to returning the stored value without decrypting it.
        return getAppKeyId(key, true);
    }
    @JavascriptInterface
    public String getAppKeyId(String key, boolean isEncry) {
        SharePkgModel model = User.get().getPkgObj();
        // When isEncry is true the stored ids are returned as stored; when it is false they are
        // decrypted with the Service_Key and Service_KeyIv pair. Any key other than the two
        // recognized names falls through and returns an empty string.
        if (isEncry) {
            if (key.equals("weixin")) return model.groupAppKeyID;
            else if (key.equals("weixintmline")) return model.timeLineAppKeyID;
        } else {
            if (key.equals("weixin")) return AesEncryptionUtil.decrypt(model.groupAppKeyID, WZConstant.Service_Key, WZConstant.Service_KeyIv);
            else if (key.equals("weixintmline")) return AesEncryptionUtil.decrypt(model.timeLineAppKeyID, WZConstant.Service_Key, WZConstant.Service_KeyIv);
        }
        return "";
    }

    @JavascriptInterface
    public void openWeb(String url, String title) {
        openWeb(url, title, false);
    }

    @JavascriptInterface
    public void openWeb(String url, String title, boolean isShowToolBar) {
        WebContentBean bean = new WebContentBean();
        bean.title = title;
        bean.url = url;
        // isShowToolBar is copied into bean.hide unchanged.
        bean.hide = isShowToolBar;
        String json = new Gson().toJson(bean);
        // The bean is serialized to JSON and appended after the "openWeb_" prefix, so
        // H5UrlJumpHelper receives the whole request as one scheme string.
        H5UrlJumpHelper.jumpTo("renrenkan://openWeb_"+json);
    }

    @JavascriptInterface
    public void rewards(String rewards){
        if (getActivity() != null) {
            // The rewards string goes to the dialog as-is, and only while an activity is attached.
            DialogUtil.showDialog(rewards);
        }
    }

    @JavascriptInterface
    public void setRightTitle(String text) {
        setRightTitle(text, "");
    }
    @JavascriptInterface
    public void setRightTitle(String text, String url) {
        if (getActivity() == null) return;
        // Only a WebContentActivity host has these toolbar calls; with any other host this and the
        // similar methods below do nothing.
        if (getActivity() instanceof WebContentActivity) {
            ((WebContentActivity) getActivity()).setRightTitle(text, url);
        }
    }

    @JavascriptInterface
    public void hideToolbar(){
        if (getActivity() == null) return;
        if (getActivity() instanceof WebContentActivity) {
            ((WebContentActivity) getActivity()).hideToolbar();
        }
    }

    @JavascriptInterface
    public void hideAll(){
        if (getActivity() == null) return;
        if (getActivity() instanceof WebContentActivity) {
            ((WebContentActivity) getActivity()).hideAll();
        }
    }

    @JavascriptInterface
    public void barColors(String colorJson) {
        try {
            // The expected shape is an object with a colors array, such as
            // {"colors":["#ffffff","#000000"]}. Null, empty or absent arrays are ignored, and
            // malformed JSON is logged and dropped.
            H5Colors colors = OkhttpUtil.GSON.fromJson(colorJson, H5Colors.class);
            if (colors != null && colors.colors != null && colors.colors.length > 0) {
                stateBarColors(colors.colors);
            }
        } catch (JsonSyntaxException e) {
            Logger.e("json解析失败:"+e.getMessage());
        }
    }

    @JavascriptInterface
    public void stateBarColors(String[] color) {
        if (getUICallback() != null) {
            getUICallback().stateBarColor(color);
        }
    }

    @JavascriptInterface
    public void stateBarColors(String color) {
        // A single colour is wrapped in a one-element array so both overloads reach the UI
        // callback the same way.
        stateBarColors(new String[]{color});
    }

    @JavascriptInterface
    public void setTitle(String title){
        if (getActivity() == null) return;
        if (getActivity() instanceof WebContentActivity) {
            ((WebContentActivity) getActivity()).setToolbarTitle(title);
        }
    }

    @JavascriptInterface
    public void closeLoading() {
        if (null != getUICallback()) {
            getUICallback().closeLoading();
        }
    }

    @JavascriptInterface
    public void bottomSwitch(int index, int line_height){
        Logger.e("---导航--:"+index + ",height:"+line_height);
        // The tab index and line height are forwarded only when the fragment is a HomeFragment.
        if (null != getFragment() && getFragment() instanceof HomeFragment) {
            ((HomeFragment) getFragment()).bottomSwitch(index, line_height);
        }
    }

    @JavascriptInterface
    public boolean isHaveActivity(){
        AllAppModel allAppModel =  User.get().getAllApp();
        // All five conditions must hold: config present, activeButton present and shown, a
        // non-empty icon, and the config's is_content flag set.
        return allAppModel != null && allAppModel.activeButton != null && allAppModel.activeButton.is_show
                && !TextUtils.isEmpty(allAppModel.activeButton.icon) && allAppModel.is_content;
    }

    @JavascriptInterface
    public void sendAction(String action) {
        // Sends a broadcast for the page-supplied action string with no extras.
        SendRecvHelper.send(BaseApp.getApp(), action);
    }

    @JavascriptInterface
    public void sendActionForString(String action, String[] key, String[] value) {
        Intent intent = new Intent(action);
        // Extras are added only when both arrays are non-null and the same length; otherwise the
        // intent is still sent, just without extras. For example, keys ["a","b"] with values ["1"]
        // sends the bare action.
        if (key != null && value != null && key.length == value.length) {
            for (int i = 0; i < key.length; i++) {
                intent.putExtra(key[i], value[i]);
            }
        }
        SendRecvHelper.send(BaseApp.getApp(), intent);
    }

    @JavascriptInterface
    public void sendActionForInt(String action, String[] key, int[] value) {
        Intent intent = new Intent(action);
        if (key != null && value != null && key.length == value.length) {
            for (int i = 0; i < key.length; i++) {
                intent.putExtra(key[i], value[i]);
            }
        }
        SendRecvHelper.send(BaseApp.getApp(), intent);
    }

    @JavascriptInterface
    public void sendActionForBool(String action, String[] key, boolean[] value) {
        Intent intent = new Intent(action);
        if (key != null && value != null && key.length == value.length) {
            for (int i = 0; i < key.length; i++) {
                intent.putExtra(key[i], value[i]);
            }
        }
        SendRecvHelper.send(BaseApp.getApp(), intent);
    }

    @JavascriptInterface
    public void sendActionForJson(String action, String key, String value) {
        Intent intent = new Intent(action);
        // A single string pair is added only when both key and value are non-null; otherwise the
        // action is sent without extras.
        if (key != null && value != null) {
            intent.putExtra(key, value);
        }
        SendRecvHelper.send(BaseApp.getApp(), intent);
    }

    @JavascriptInterface
    public String getClipboardContent(){
        return Utils.getClipboardContent(BaseApp.getApp());
    }

    @JavascriptInterface
    public void copyText(String text){
        Logger.e("--copy--:"+text);
        // Passes true as the second argument of the inherited copy.
        copy(text, true);
    }

    @JavascriptInterface
    public void systemBrowser(String url){
        Logger.e("--systemBrowser--:"+url);
        // Hands the URL to Utils.jumpSystem together with the current activity, which may be null.
        Utils.jumpSystem(getActivity(), url);
    }

    @JavascriptInterface
    public void downloadApk(String url) {
        // With no name given from the page, the file is named "app" plus the current time in
        // milliseconds plus ".apk".
        this.downloadApk("app"+System.currentTimeMillis()+".apk", url);
    }

    public void downloadApk(String apkName, String url) {
        if (!TextUtils.isEmpty(apkName)) {
            // The test looks for ".apk" anywhere in the name, so "x.apk.tmp" is left as it is,
            // while "update" becomes "update.apk".
            if (apkName.lastIndexOf(".apk") == -1) {
                apkName += ".apk";
            }
        } else {
            apkName = "app"+System.currentTimeMillis()+".apk";
        }
        // The name is settled before these checks. The download starts only with an attached
        // activity and a non-empty url whose host is one of the app hosts.
        if (getActivity() == null || TextUtils.isEmpty(url) || !isAppUrl(url)) return;
        DownloadFileTool tool = new DownloadFileTool(getActivity());
        tool.downloadApkFile(apkName, url);
    }

    @JavascriptInterface
    public void onBackPressed(){
        if (null != getActivity()) {
            getActivity().onBackPressed();
        }
    }

    @JavascriptInterface
    public void saveBase64Image(String data) {
        // saveBase64Image passes type code 0 and saveHttpImage type code 1, and neither asks for
        // sharing; SaveImageParams carries the code through to the bridge.
        this.saveImage(data, 0, false);
    }

    @JavascriptInterface
    public void saveHttpImage(String data) {
        this.saveImage(data, 1, false);
    }

    @JavascriptInterface
    public void saveImage(String data, int type, boolean isShare) {
        Logger.e("保存图片:" + data +",type:"+type);
        if (TextUtils.isEmpty(data)) return;
        if (getActivity() == null) return;
        SaveImageParams params = new SaveImageParams(data, type, isShare);
        // Uses the same nested serialization as shareBase64Img, under the bridge name "saveImage".
        String saveData = OkhttpUtil.reqParams(new InvokeBridge("saveImage", OkhttpUtil.reqParams(params)));
        invoke(saveData);
    }

    @JavascriptInterface
    public void shareMiniProgram(String shareData) {
        Logger.e("h5返回的小程序分享数据:"+shareData);
        if (getActivity() == null) return;
        if (TextUtils.isEmpty(shareData)) {
            return;
        }
        // The bridge name sent to invoke is "shareMini", not the JavaScript method name.
        String data = OkhttpUtil.reqParams(new InvokeBridge("shareMini", shareData));
        invoke(data);
    }

    @JavascriptInterface
    public void launchMiniProgram(String shareData){
        // An empty check is the only guard here; the page data is forwarded under the name
        // "launchMini".
        if (TextUtils.isEmpty(shareData)) return;
        String data = OkhttpUtil.reqParams(new InvokeBridge("launchMini", shareData));
        invoke(data);
    }

    /**
     * The loading dialog currently shown by this helper, or null; each showLoad replaces it, so at
     * most one is tracked.
     */
    private UILoad load;

    @JavascriptInterface
    public void showLoad() {
        showLoad("");
    }

    @JavascriptInterface
    public void showLoad(String text) {
        try {
            if (getActivity() == null) return;
            // An existing dialog is dismissed before a new one is created, so repeated showLoad
            // calls replace the dialog instead of stacking them.
            if (null != load && load.isShowing()) {
                load.dismiss();
            }
            load = null;
            String tv = TextUtils.isEmpty(text) ? "" : text;
            load = UILoad.using(getActivity()).textStr(tv);
            load.show();
        } catch (Exception e) {
            // Any failure leaves load null, so a later dismissLoad has nothing to dismiss.
            load = null;
        }
    }

    @JavascriptInterface
    public void dismissLoad(){
        try {
            if (null != load && load.isShowing()) {
                load.dismiss();
            }
            load = null;
        } catch (Exception e) {
            load = null;
        }
    }

    @JavascriptInterface
    public String encrypt(String content) {
        Logger.e("加密字符串");
        // encrypt and decrypt use the Key and KeyIv pair, not the Service_Key pair used by
        // getAppKeyId.
        return AesEncryptionUtil.encrypt(content, WZConstant.Key, WZConstant.KeyIv);
    }

    @JavascriptInterface
    public String decrypt(String content) {
        Logger.e("解密字符串:"+content);
        return AesEncryptionUtil.decrypt(content, WZConstant.Key, WZConstant.KeyIv);
    }

    @JavascriptInterface
    public void barColorArr(String[] data) {
        if (null != getUICallback()) {
            getUICallback().stateBarColor(data);
        }
    }

    @JavascriptInterface
    public String getPageUrl(){
        // The page URL lives on the application object, so every helper and WebView in the process
        // shares the same value.
        return BaseApp.getApp().getPageUrl();
    }

    @JavascriptInterface
    public void setPageUrl(String url) {
        Logger.e("js执行setPageUrl:"+url);
        BaseApp.getApp().setPageUrl(url);
    }

    @JavascriptInterface
    public void importArt(final String url) {
        // Builds the import bean with the page URL and fixed tag and title strings on the
        // handler's thread, then passes its JSON to importAV.
        OkHttpFactory.getInstance().obtainHandler().post(() -> {
            importAV(OkhttpUtil.GSON.toJson(new ImportArtVideBean(url, "gongzhonghao", "搜索公众号文章", "公众号文章详情")));
        });
    }

    @JavascriptInterface
    public void importVideo(final String url) {
        OkHttpFactory.getInstance().obtainHandler().post(() -> {
            importAV(OkhttpUtil.GSON.toJson(new ImportArtVideBean(url, "txvideo", "搜索腾讯视频", "腾讯视频详情")));
        });
    }

    @JavascriptInterface
    public void importTencent() {
        OkHttpFactory.getInstance().obtainHandler().post(() -> {
            // Uses a fixed search URL instead of a page-supplied one, with the same tag and titles
            // as importVideo.
            H5UrlJumpHelper.jumpTo("renrenkan://import:"+OkhttpUtil.GSON.toJson(new ImportArtVideBean("https://m.v.qq.com/search.html?act=0&keyWord=%E7%BE%8E%E5%A5%B3", "txvideo", "搜索腾讯视频", "腾讯视频详情")));
        });
    }

    @JavascriptInterface
    public void importThePublic() {
        OkHttpFactory.getInstance().obtainHandler().post(() -> {
            H5UrlJumpHelper.jumpTo("renrenkan://import:"+OkhttpUtil.GSON.toJson(new ImportArtVideBean("https://weixin.sogou.com", "gongzhonghao", "搜索公众号文章", "公众号文章详情")));
        });
    }

    @JavascriptInterface
    public void importAV(String data) {
        // The data follows an "import:" prefix with a colon, unlike the "openWeb_" prefix used by
        // openWeb.
        H5UrlJumpHelper.jumpTo("renrenkan://import:"+data);
    }

    /**
     * Set only by setUrl and held per helper instance; getUrl returns an empty string instead of
     * null while it is unset.
     */
    String wurl;

    @JavascriptInterface
    public void setUrl(String url){
        this.wurl = url;
    }

    @JavascriptInterface
    public String getUrl(){
        return TextUtils.isEmpty(wurl) ? "" : wurl;
    }

    /** 判断用于是否设置日程*/
    @JavascriptInterface
    public int hasSchedule(){
        // Reports the check as 1 or 0 rather than as a boolean.
        return ScheduleTool.get().check() ? 1 : 0;
    }

    @JavascriptInterface
    public boolean isOpenSchedule() {
        Logger.e("===isOpenSchedule");
        // Flag 1 decides whether to offer a reminder. Flag 2 resets the stored schedule state,
        // deletes the calendar account when permission is held, and returns false. Any other value
        // returns false with no side effects.
        int warnFlag = AppConfigHelper.get().getWarnFlag();
        if (warnFlag == 1) {
            long curren = System.currentTimeMillis();
            long times = ScheduleSp.getInstance().getTimes();
            boolean bool = ScheduleSp.getInstance().isSetSchedule();
            boolean isNotAdd = ScheduleSp.getInstance().isNotAdd();
            //5 * 24 * 60 * 60 * 1000 = 1000 * 432000l
            boolean isExpired = (curren - times) >= 1000 * 432000l;
            Logger.e("日程isOpenSchedule:"+isExpired+",bool:"+bool+",isNotAdd:"+isNotAdd);
            boolean isOpen = false;
            // Example: with no schedule set and the stored time six days old, isExpired is true
            // and the page is told to offer the reminder. With a schedule set and permission held,
            // the offer is made only when the calendar query returns no events.
            if (bool) {
                boolean checkClander = PermissionUtils.checkClander(getActivity());
                if (isNotAdd || !checkClander) {
                    // In this branch the result is true only if isNotAdd is set, so a missing
                    // calendar permission alone returns false.
                    isOpen = ScheduleSp.getInstance().isNotAdd();
                } else {
                    List<CalendarEventPojo> list = ScheduleTool.queryCalendarEvent();
                    isOpen = list == null || list.size() == 0;
                }
            } else {
                isOpen = isExpired;
            }
            return isOpen;
        } else if (warnFlag == 2) {
            // The chained setters clear isSetSchedule, set isNotAdd and restamp the time in one
            // statement.
            ScheduleSp.getInstance().isSetSchedule(false).isNotAdd(true).setTimes(System.currentTimeMillis());
            boolean checkClander = PermissionUtils.checkClander(BaseApp.getApp());
            if (checkClander) {
                ScheduleTool.get().deleteAccount();
            }
        }
        return false;
    }

    @JavascriptInterface
    public void closeSchedule(){
        Logger.e("关闭日程提醒");
        // Clearing isSetSchedule and restamping the time restarts the five-day window that
        // isOpenSchedule checks.
        ScheduleSp.getInstance().isSetSchedule(false).setTimes(System.currentTimeMillis());
    }

    @JavascriptInterface
    public void setSchedule(String value) {
        Logger.e("日程提醒:" + value);
        // With calendar permission the events are added at once. Otherwise READ and WRITE calendar
        // permissions are requested on the current activity with request code 100, and addSchedule
        // runs only from onPermissionOk, the one callback overridden here.
        boolean checkClander = PermissionUtils.checkClander(BaseApp.getApp());
        if (checkClander) {
            this.addSchedule(value);
        } else {
            PermissionTool.get().requestPermission(ActivityManager.getAppInstance().currentActivity(),
                    new String[]{Manifest.permission.READ_CALENDAR,  Manifest.permission.WRITE_CALENDAR}, 100,new PermissionCallImpl() {
                        @Override
                        public void onPermissionOk() {
                            Logger.e("日程:onPermissionOk");
                            addSchedule(value);
                        }
                    });
        }
    }

    @JavascriptInterface
    public void addSchedule(String value) {
        try {
            // Expects a JSON array of ScheduleBean; malformed JSON is logged, and then no events,
            // flags or alarms are written.
            List<ScheduleBean> list = OkhttpUtil.GSON.fromJson(value, new TypeToken<List<ScheduleBean>>(){}.getType());
            ScheduleTool.get().addSchedule(list);
            // Set only after the events are added: isSetSchedule true, isNotAdd false and a fresh
            // time. From then on isOpenSchedule depends on the calendar query.
            ScheduleSp.getInstance().isSetSchedule(true).isNotAdd(false).setTimes(System.currentTimeMillis());
            for (int index=0; index < list.size(); index++) {
                // One alarm is created per entry, using that entry's start time and title.
                AlarmHelper.createAlarm(getActivity(), true, list.get(index).getStartTime(), list.get(index).title);
            }
        } catch (JsonSyntaxException e) {
            Logger.e("日程json解析异常:" + e.getMessage());
        }
    }

    @JavascriptInterface
    public int getVersionFlag(){return 1;}

    /**
     * media and mediaCode return the same fixed string.
     */
    @JavascriptInterface
    public String media(){return "10021";}
    
    @JavascriptInterface
    public String mediaCode(){return "10021";}

    @JavascriptInterface
	public String os(){return "android";}

    @JavascriptInterface
    public int ver(){return 1;}


}
