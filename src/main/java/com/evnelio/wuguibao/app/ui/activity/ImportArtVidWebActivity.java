/*
 * Loads a web page described by a JSON bean from the "json" extra, and shows an upload button only
 * while the current page URL fits the bean's type. initData parses the bean and calls initWeb. The
 * WebView callbacks then report finish or error to handleMessage as messages 5 and 8, and a finish
 * runs checkUrl and check, which show or hide the button. For txvideo, a three-second polling
 * runnable keeps rechecking the URL. The button posts the current URL for upload, and JavaScript
 * passed to toFun reaches the page through message 9.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.build.base.utils.Logger;
import com.google.gson.JsonSyntaxException;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.base.AppBaseToolbarNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.ImportArtVideBean;
import com.evnelio.wuguibao.app.helper.AndroidJsHelper;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.helper.WebViewConfigHelper;
import com.evnelio.wuguibao.app.http.HttpUrl;
import com.evnelio.wuguibao.app.http.request.BaseReq;
import com.evnelio.wuguibao.app.http.resp.CommonResp;
import com.evnelio.wuguibao.app.mvp.model.UploadArtModel;
import com.evnelio.wuguibao.app.widget.loadding.UIHttpLoad;
import com.evnelio.wuguibao.app.widget.loadding.UILoad;
import com.evnelio.wuguibao.databinding.ActivityImportWebcontentBinding;

import fz.build.jsinvoke.JsUICall;
import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.OkHttpFactory;
import fz.build.okhttp.callback.RequestCallback;
import fz.build.okhttp.config.JRequest;
import fz.build.okhttp.utils.OkhttpUtil;
import fz.build.utils.NetworkUtils;
import fz.build.utils.ToastUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImportArtVidWebActivity extends AppBaseToolbarNoPresenterActivity<ActivityImportWebcontentBinding>
        implements JsUICall {

    private AndroidJsHelper helper;
    private boolean isSuccess = false;
    /**
     * The WebView callbacks share isError and isSuccess. An error marks the load as failed, so the
     * onPageFinished that follows does not report success.
     */
    private boolean isError = false;
    private String mLoadUrl;
    private ImportArtVideBean data;
    private String json;
    private UILoad load;

    @Override
    public ActivityImportWebcontentBinding getBinding() {
        json = getIntent().getStringExtra("json");
        return ActivityImportWebcontentBinding.inflate(getLayoutInflater());
    }

    private void initWeb() {
        WebViewConfigHelper.webConfig(this, null, binding.webcontentWeb, mLoadUrl, helper, new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (binding.webLoaddingProgress.getVisibility() == View.GONE) {
                    binding.webLoaddingProgress.setVisibility(View.VISIBLE);
                }
                binding.webLoaddingProgress.setProgress(newProgress);
                // The bar is hidden once progress reaches 90. Any later update finds it hidden,
                // shows it and sets the value, then hides it again while progress stays at 90 or
                // above.
                if (newProgress >= 90) {
                    if (binding.webLoaddingProgress.getVisibility() == View.VISIBLE) {
                        binding.webLoaddingProgress.setVisibility(View.GONE);
                    }
                }
            }
        }, new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.e("web_error_description:" + description);
                // Marks this load as failed so onPageFinished skips message 5. Message 8 shows the
                // error view with its retry listener.
                isError = true;
                isSuccess = false;
                mHandler.sendEmptyMessage(8);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.e("加载开始web_start:" + url);
                // Every navigation hides the upload button first, and check decides again once the
                // page finishes.
                OkHttpFactory.getInstance().obtainHandler().post(() -> goneBottom());
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.e("加载结束web_finish:" + url);
                if (!isError) {
                    isSuccess = true;
                    mHandler.sendEmptyMessage(5);
                }
                // The error flag is cleared after each finish so the next load starts fresh.
                isError = false;
            }
        });
        if (binding.webcontentWeb != null) {
            binding.webcontentWeb.loadUrl(mLoadUrl);
        }
    }

    @Override
    public void initData() {
        showBack(R.mipmap.icon_back_black, true, view -> goBack());
        toolbarColor(R.color.white);
        helper = new AndroidJsHelper(binding.webcontentWeb, this, this, null);
        try {
            data = OkhttpUtil.GSON.fromJson(json, ImportArtVideBean.class);
            // Each early exit calls finish and then returns, because finish does not end the
            // method. Without the returns, initWeb would run with no bean or no URL.
            if (data == null) {
                finish();
                return;
            }
            mLoadUrl = data.url;
            if (TextUtils.isEmpty(mLoadUrl)) {
                ToastUtil.showToast(BaseApp.getApp(), "url为空");
                finish();
                return;
            }
            rootBinding.baseToolbar.title.setText("" + data.title);
        } catch (JsonSyntaxException e) {
            Logger.e("导入文章解析失败:" + e.getMessage());
            finish();
            return;
        }
        initWeb();
    }

    @Override
    public void closeLoading() {
    }

    @Override
    public void stateBarColor(String[] strings) {

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 9:// js调用方法
                String funJs = (String) msg.obj;
                // Only strings that start with "javascript" are evaluated; anything else sent
                // through toFun is dropped.
                if (!TextUtils.isEmpty(funJs) && funJs.startsWith("javascript")) {
                    load(funJs);
                }
                break;
            case 5:// 加载完成
                if (load != null && load.isShowing()) {
                    load.dismiss();
                }
                binding.mainWeberr.setVisibility(View.GONE);
                checkUrl();
                break;
            case 8:// 加载出错
                if (load != null && load.isShowing()) {
                    load.dismiss();
                }
                binding.mainWeberr.setVisibility(View.VISIBLE);
                // The retry click needs a network connection. It creates the loading dialog on
                // first use and reloads mLoadUrl, the starting URL, not the page that failed.
                binding.mainWeberr.setOnClickListener(v -> {
                    if (!NetworkUtils.isConnection(BaseApp.getApp())) {
                        ToastUtil.showToastCenter(BaseApp.getApp(), "请检查网络连接!");
                        return;
                    }
                    if (load == null) {
                        load = UILoad.using(mContext);
                        load.textStr("正在加载...");
                    }
                    load.setCanceledOnTouchOutside(false);
                    if (!load.isShowing()) {
                        load.show();
                    }
                    binding.webcontentWeb.loadUrl(mLoadUrl);
                });
                break;
        }
        return super.handleMessage(msg);
    }

    private void checkUrl() {
        if (binding.webcontentWeb.canGoBack()) {
            // A page with back history shows the bean's childTitle, and the first page shows its
            // title. A null value gives an empty title.
            rootBinding.baseToolbar.title.setText(data.childTitle != null ? data.childTitle : "");
        } else {
            rootBinding.baseToolbar.title.setText(data.title != null ? data.title : "");
        }
        String currentUrl = binding.webcontentWeb.getUrl();
        check(currentUrl);
    }

    // 检测网页url地址
    private void check(String currentUrl) {
        Logger.e("web_check_currentUrl:" + currentUrl);
        // data.type is joined with "", so a null type becomes "null" and falls to the default
        // case, which hides the button.
        switch (data.type + "") {
            case "txvideo":
                Uri uri = Uri.parse(currentUrl);
                Logger.e("web_check:" + uri.getAuthority());
                Logger.e("web_check:" + uri.getLastPathSegment());
                Logger.e("web_check:" + uri.getScheme());
                Logger.e("web_check:" + uri.getSchemeSpecificPart());
                String vid = Uri.parse(currentUrl).getQueryParameter("vid");
                // txvideo shows the button when the last path segment, with ".html" removed and
                // trimmed, is exactly 11 characters: "abcdefghijk.html" gives "abcdefghijk".
                // Failing that, a "vid" query value of exactly 11 characters is accepted. Either
                // match also starts the polling.
                if (!TextUtils.isEmpty(uri.getLastPathSegment()) &&
                        uri.getLastPathSegment().replace(".html", "").trim().length() == 11) {
                    visibleBottom();
                    looperCheckUrl();// 防止网页中没有xxxxx.html。所以开始定时检测
                } else {
                    if (!TextUtils.isEmpty(vid) &&
                            vid.length() == 11) {
                        visibleBottom();
                        looperCheckUrl();// 防止网页中没有xxxxx.html。所以开始定时检测
                    } else {
                        goneBottom();
                    }
                }
                break;
            case "gongzhonghao":
                if (currentUrl.startsWith("https://mp.weixin.qq.com/s?")) {
                    visibleBottom();
                } else {
                    goneBottom();
                }
                break;
            case "other":
                // other shows the button when any pattern in the bean yields a non-empty first
                // capture group from the URL. An empty pattern list hides it.
                if (data.getRegulars().size() > 0) {
                    String matched = checkRegulat(data.getRegulars(), currentUrl);
                    if (!TextUtils.isEmpty(matched)) {
                        visibleBottom();
                    } else {
                        goneBottom();
                    }
                } else {
                    goneBottom();
                }
                break;
            default:
                goneBottom();
                break;
        }
    }

    /**
     * Tries the patterns in list order and returns the first non-empty capture, or an empty string
     * when none yields one.
     */
    private String checkRegulat(List<String> list, String currentUrl) {
        String checkUrl = "";
        for (int i = 0; i < list.size(); i++) {
            String matched = filter(currentUrl, list.get(i));
            if (!TextUtils.isEmpty(matched)) {
                checkUrl = matched;
                break;
            }
        }
        return checkUrl;
    }

    @Override
    public void goBack() {
        // Posted with zero delay, so the back step runs on a later pass of the handler. WebView
        // history is walked back before the activity is finished.
        mHandler.postDelayed(() -> {
            if (binding.webcontentWeb != null) {
                Logger.e("web_check_goback:" + binding.webcontentWeb.getUrl());
                if (binding.webcontentWeb.canGoBack()) {
                    binding.webcontentWeb.goBack();
                } else {
                    finish();
                }
            } else {
                finish();
            }
        }, 0);
    }

    /**
     * web加载时正则没有匹配上.此次来进行循环判定
     */
    private void looperCheckUrl() {
        if (mHandler != null) {
            // Removing the pending runnable first keeps at most one check queued, so repeated
            // calls restart the three-second wait instead of stacking up.
            mHandler.removeCallbacks(looperRun);
            mHandler.postDelayed(looperRun, 3000);
        }
    }

    /**
     * Every three seconds it reads the current URL. A vid of exactly 11 characters runs check,
     * which reschedules the polling while the match holds; otherwise the runnable simply schedules
     * itself again. An empty URL or a missing WebView stops the polling.
     */
    private Runnable looperRun = () -> {
        if (binding.webcontentWeb != null) {
            if (!TextUtils.isEmpty(binding.webcontentWeb.getUrl())) {
                String currentUrl = binding.webcontentWeb.getUrl();
                String vid = Uri.parse(currentUrl).getQueryParameter("vid");
                if (!TextUtils.isEmpty(vid) &&
                        vid.length() == 11) {
                    check(currentUrl);
                } else {
                    looperCheckUrl();
                }
            }
        }
    };

    private void visibleBottom() {
        binding.importStartupload.setVisibility(View.VISIBLE);
        // Each call replaces the click listener. A click posts the URL shown at that moment,
        // wrapped in a BaseReq holding an UploadArtModel.
        binding.importStartupload.setOnClickListener(v -> {
            String currentUrl = binding.webcontentWeb.getUrl();
            BaseReq req = new BaseReq<>();
            req.setPars(new UploadArtModel(currentUrl));
            HttpImpl.postJson(HttpUrl.art_upload)
                    .request(new JRequest(req))
                    .load(new UIHttpLoad(this))
                    .enqueue(new RequestCallback<CommonResp>() {
                        @Override
                        public void onResponse(CommonResp resp) {
                            // Only a retCode of "ok" counts as success: it shows a toast, routes
                            // to the update list through H5UrlJumpHelper and closes the screen.
                            // Other codes show retMsg when it is present.
                            if (resp.getRetCode().equals("ok")) {
                                ToastUtil.showToast(BaseApp.getApp(), "上传成功");
                                H5UrlJumpHelper.jumpTo("renrenkan://html_router_home_javascript:goPage('updatelist')");
                                finish();
                            } else {
                                if (!TextUtils.isEmpty(resp.getRetMsg())) {
                                    ToastUtil.showToast(BaseApp.getApp(), resp.getRetMsg());
                                }
                            }
                        }

                        @Override
                        public void onError(int code, Exception e) {
                            ToastUtil.showToast(BaseApp.getApp(), e.getMessage());
                        }
                    });
        });
    }

    private void goneBottom() {
        binding.importStartupload.setVisibility(View.GONE);
        // Clearing the listener as well as hiding the view means a hidden button can no longer
        // start an upload.
        binding.importStartupload.setOnClickListener(null);
    }

    /**
     * Returns capture group 1 of the last match of re in text. It returns an empty string when
     * nothing matches or the pattern has no group 1. For example, "id=42&id=77" with id=(\d+)
     * gives "77". An invalid pattern makes Pattern.compile throw.
     */
    private static String filter(String text, String re) {
        String r = "";
        Pattern p = Pattern.compile(re);
        Matcher m = p.matcher(text);
        while (m.find()) {
            Logger.e("匹配个数:" + m.groupCount());
            for (int i = 0; i <= m.groupCount(); i++) {
                Logger.e("匹配i:" + m.group(i));
                if (i == 1) r = m.group(i);
            }
        }
        Logger.e("===filter:" + r);
        return r;
    }

    /** fun为要执行的js代码 */
    public void load(String fun) {
        // evaluateJavascript exists from API 19; older versions run the code by loading it as a
        // URL.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            binding.webcontentWeb.evaluateJavascript(fun, null);
        } else {
            binding.webcontentWeb.loadUrl(fun);
        }
    }

    /**
     * Passes the JavaScript to the handler as message 9, so it is evaluated from handleMessage.
     */
    public void toFun(String resutl) {
        Message message = Message.obtain();
        message.what = 9;
        message.obj = resutl;
        mHandler.sendMessage(message);
    }

    @Override
    public void onBackPressed() {
        // Back presses take the same path as the toolbar icon and step through WebView history
        // first.
        goBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        WebViewConfigHelper.webResume(binding.webcontentWeb, helper);
    }

    @Override
    public void onPause() {
        super.onPause();
        WebViewConfigHelper.webPause(binding.webcontentWeb, helper);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WebViewConfigHelper.webStop(binding.webcontentWeb, helper);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WebViewConfigHelper.onActivityResult(helper, requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        WebViewConfigHelper.webDestroy(this, binding.webcontentWeb, helper);
        // Removing all callbacks and messages also stops the polling runnable and any queued back
        // step or page message once the activity is gone.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
