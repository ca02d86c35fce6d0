/*
 * Hosts one WebView that loads the URL passed in the starting Intent and lets the page's
 * JavaScript drive the toolbar. The web client callbacks and the JsUICall bridge methods do not
 * change views inline. They post numbered messages to mHandler, and handleMessage applies them.
 * The isError and isSuccess flags link the error and page-finished callbacks, so a failed load
 * shows the error view instead of running the success path. Each lifecycle callback forwards the
 * same WebView and helper to WebViewConfigHelper.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.base.AppBaseToolbarNoPresenterActivity;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.helper.AndroidJsHelper;
import com.evnelio.wuguibao.app.helper.WebViewConfigHelper;
import com.evnelio.wuguibao.app.widget.loadding.UILoad;
import com.evnelio.wuguibao.app.widget.shimmer.Shimmer;
import com.evnelio.wuguibao.databinding.ActivityWebcontentBinding;

import fz.build.jsinvoke.JsUICall;
import fz.build.utils.NetworkUtils;
import fz.build.utils.ToastUtil;

public class WebContentActivity extends AppBaseToolbarNoPresenterActivity<ActivityWebcontentBinding> implements JsUICall {
    private String mLoadUrl;
    /**
     * A title from the Intent takes priority, and the page's own title is only used when this is
     * empty.
     */
    private String webTitle;
    private Shimmer shimmer;
    private boolean isSuccess = false;
    /**
     * Set by onReceivedError and cleared in onPageFinished, so it only covers the load that is in
     * progress.
     */
    private boolean isError = false;
    private AndroidJsHelper helper;
    /**
     * Retry dialog, created the first time the error view is tapped and then reused for later
     * retries.
     */
    private UILoad load;
    private boolean ishide;

    @Override
    public ActivityWebcontentBinding getBinding() {
        // The extras are read here because initData depends on mLoadUrl, webTitle and ishide.
        mLoadUrl = getIntent().getStringExtra("url");
        webTitle = getIntent().getStringExtra("title");
        ishide = getIntent().getBooleanExtra("hide", false);
        return ActivityWebcontentBinding.inflate(getLayoutInflater());
    }

    private void initWeb() {
        WebViewConfigHelper.webConfig(this, null, binding.webcontentWeb, mLoadUrl, helper, new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Example: started with title "Help", so the page's title never replaces it;
                // started with no title, so every received title is shown.
                if (TextUtils.isEmpty(webTitle)) {
                    rootBinding.baseToolbar.title.setText(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A new navigation after the bar was hidden starts at low progress, so the bar is
                // shown again first.
                if (binding.webLoaddingProgress.getVisibility() == View.GONE) {
                    binding.webLoaddingProgress.setVisibility(View.VISIBLE);
                }
                binding.webLoaddingProgress.setProgress(newProgress);
                // From 90 onward the bar is hidden and code 2 is posted, so the shimmer can vanish
                // before onPageFinished. Example: progress 95 hides it, and a later 30 on the next
                // load shows it again.
                if (newProgress >= 90) {
                    if (binding.webLoaddingProgress.getVisibility() == View.VISIBLE) {
                        binding.webLoaddingProgress.setVisibility(View.GONE);
                    }
                    closeLoading();
                }
            }
        }, new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.e("web_error_description:" + description);
                // Marks the load as failed so the onPageFinished that follows skips message 5;
                // code 8 then shows the error view.
                isError = true;
                isSuccess = false;
                mHandler.sendEmptyMessage(8);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.e("web_finish:" + url);
                if (!isError) {
                    isSuccess = true;
                    mHandler.sendEmptyMessage(5);
                }
                // Reset after every finish so a retry starts clean. Example: error then finish
                // gives no 5 and the flag goes false; a successful retry then posts 5.
                isError = false;
            }
        });
        if (binding.webcontentWeb != null) {
            binding.webcontentWeb.loadUrl(mLoadUrl);
        }
    }


    @Override
    public void initData() {
        // Lets other screens send script to this page through onSafeReceive.
        regBroadcastRecv("act_html_router_other");
        backIcon(R.mipmap.icon_back_black);
        // Created before initWeb because webConfig receives it, and before the empty-URL check so
        // the lifecycle forwarding still gets the helper when the activity finishes early.
        helper = new AndroidJsHelper(binding.webcontentWeb, this, this, null);
        if (!TextUtils.isEmpty(webTitle)) {
            rootBinding.baseToolbar.title.setText(webTitle);
        }
        // With an empty URL the shimmer never starts and initWeb never runs.
        if (TextUtils.isEmpty(mLoadUrl)) {
            ToastUtil.showToast(this, "url为空");
            finish();
            return;
        }
        if (ishide) {
            rootBinding.baseToolbar.hide();
        }
        shimmer = new Shimmer();
        // Runs until message 2 or 5 calls goneLoadding.
        shimmer.start(binding.webLoading);
        initWeb();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes are posted by the web clients and the JS callbacks below.
        switch (msg.what) {
            case 2:
                goneLoadding();
                break;
            // The right-hand text is only set when "text" is non-empty, and a click handler is
            // only attached when "clickFun" is also non-empty; the handler runs it with a
            // "javascript:" prefix.
            case 3:
                Bundle data = msg.getData();
                if (data != null) {
                    String stringData = data.getString("text", "");
                    if (!TextUtils.isEmpty(stringData)) {
                        rootBinding.baseToolbar.right.setText(stringData);
                        String clickFun = data.getString("clickFun", "");
                        if (!TextUtils.isEmpty(clickFun)) {
                            rootBinding.baseToolbar.right.setOnClickListener(v -> load("javascript:" + clickFun));
                        }
                    }
                }
                break;
            case 4:
                rootBinding.baseToolbar.hide();
                break;
            // Page loaded: records the current URL in the helper, asks the page to run its
            // configStyle function, dismisses any retry dialog and hides the error view.
            case 5:
                if (helper != null && binding.webcontentWeb != null) {
                    helper.setUrl(binding.webcontentWeb.getUrl());
                }
                try {
                    load("javascript:configStyle()");
                } catch (Exception e) {
                    Logger.e("配置样式失败:" + e.getMessage());
                }
                if (load != null && load.isShowing()) {
                    load.dismiss();
                }
                binding.mainWeberr.setVisibility(View.GONE);
                goneLoadding();
                break;
            case 6:
                try {
                    String[] barColors = (String[]) msg.obj;
                    // One colour gives a solid toolbar, with a black back icon when isWhiteColor
                    // says the colour is white and a white one otherwise.
                    if (barColors == null || barColors.length <= 0) {
                        break;
                    }
                    if (barColors.length == 1) {
                        toolbarColorForint(Color.parseColor(barColors[0]));
                        backIcon(isWhiteColor(Color.parseColor(barColors[0])) ? R.mipmap.icon_back_black : R.mipmap.icon_back_white);
                    } else {
                        // Several colours give a left-to-right gradient. The colours count as
                        // white when any entry contains "ffffff" in either case. Example:
                        // ["#ff0000","#0000ff"] gives a white back icon, white text and a
                        // red-to-blue background.
                        int[] colors = new int[barColors.length];
                        boolean isWhite = false;
                        for (int i = 0; i < barColors.length; i++) {
                            if (barColors[i].contains("ffffff") || barColors[i].contains("FFFFFF")) {
                                isWhite = true;
                            }
                            colors[i] = Color.parseColor(barColors[i]);
                        }

                        if (isWhite) {
                            toolbarColor(R.color.white);
                            backIcon(R.mipmap.icon_back_black);
                        } else {
                            backIcon(R.mipmap.icon_back_white);
                            rootBinding.baseToolbar.allTextColor(Color.WHITE);
                        }
                        rootBinding.baseToolbar.bottomLine(isWhite);
                        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                        rootBinding.toolbarRoot.setBackground(drawable);
                    }
                } catch (Exception e) {
                    Logger.e("设置状态栏颜色失败:" + e.getMessage());
                }
                break;
            case 7:
                rootBinding.toolbarRoot.setVisibility(View.GONE);
                break;
            case 8:
                if (load != null && load.isShowing()) {
                    load.dismiss();
                }
                binding.mainWeberr.setVisibility(View.VISIBLE);
                // The retry reloads the original mLoadUrl rather than the page that failed.
                // Without a connection it only shows a toast.
                binding.mainWeberr.setOnClickListener(v -> {
                    if (!NetworkUtils.isConnection(BaseApp.getApp())) {
                        ToastUtil.showToastCenter(WebContentActivity.this, "请检查网络连接!");
                    } else {
                        if (load == null) {
                            load = UILoad.using(mContext);
                            load.textStr("正在加载...");
                        }
                        load.setCanceledOnTouchOutside(false);
                        if (!load.isShowing()) {
                            load.show();
                        }
                        binding.webcontentWeb.loadUrl(mLoadUrl);
                    }
                });
                break;
            case 9: {
                String funJs = (String) msg.obj;
                // Only strings beginning with "javascript" are run, which limits what toFun can
                // execute.
                if (!TextUtils.isEmpty(funJs) && funJs.startsWith("javascript")) {
                    load(funJs);
                }
            }
            break;
            case 10: {
                String showTitle = (String) msg.obj;
                if (!TextUtils.isEmpty(showTitle) && rootBinding.baseToolbar.title != null) {
                    rootBinding.baseToolbar.title.setText(showTitle);
                }
            }
            // Case 10 has no break and falls into default, which only breaks.
            default:
                break;
        }
        // Every code is also passed to the base handler.
        return super.handleMessage(msg);
    }

    public void setToolbarTitle(String title) {
        Message message = Message.obtain();
        message.what = 10;
        message.obj = title;
        mHandler.sendMessage(message);
    }

    /**
     * Uses evaluateJavascript from KITKAT onward and loadUrl before that. Callers pass
     * "javascript:" strings, and the null result callback discards any return value.
     */
    public void load(String loadurl) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            binding.webcontentWeb.evaluateJavascript(loadurl, null);
        } else {
            binding.webcontentWeb.loadUrl(loadurl);
        }
    }

    /**
     * Goes through message 9 so the script runs from the handler and not from the caller.
     */
    public void toFun(String loadurl) {
        Message message = Message.obtain();
        message.what = 9;
        message.obj = loadurl;
        mHandler.sendMessage(message);
    }

    /**
     * webLoading is hidden even when the shimmer was never created, such as after an early finish.
     */
    private void goneLoadding() {
        if (shimmer != null) {
            shimmer.cancel();
            if (binding.webLoading != null) {
                binding.webLoading.setVisibility(View.GONE);
            }
        }
        if (binding.webLoading != null) {
            binding.webLoading.setVisibility(View.GONE);
        }
    }

    @Override
    public void goBack() {
        // Queued on mHandler rather than run inline. It steps back through the WebView history and
        // only finishes the activity when there is no history left.
        mHandler.postDelayed(() -> {
            if (binding.webcontentWeb != null) {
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

    public void setRightTitle(String data, String clickFun) {
        Message message = Message.obtain();
        message.what = 3;
        Bundle bundle = new Bundle();
        bundle.putString("text", data);
        bundle.putString("clickFun", clickFun);
        message.setData(bundle);
        mHandler.sendMessage(message);
    }

    public void hideToolbar() {
        mHandler.sendEmptyMessage(4);
    }


    /**
     * The array is passed through as msg.obj, and case 6 interprets it.
     */
    @Override
    public void stateBarColor(String[] statedColor) {
        Message message = Message.obtain();
        message.obj = statedColor;
        message.what = 6;
        mHandler.sendMessage(message);
    }

    public void hideAll() {
        mHandler.sendEmptyMessage(7);
    }

    @Override
    public void closeLoading() {
        mHandler.sendEmptyMessage(2);
    }

    @Override
    public void onBackPressed() {
        // The system back button is routed through goBack so that it walks the web history first.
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
    public void onStop() {
        super.onStop();
        WebViewConfigHelper.webStop(binding.webcontentWeb, helper);
    }

    @Override
    public void onDestroy() {
        // The WebView is torn down before super.onDestroy.
        WebViewConfigHelper.webDestroy(this, binding.webcontentWeb, helper);
        super.onDestroy();
    }

    @Override
    public void onSafeReceive(Intent intent, String action) {
        super.onSafeReceive(intent, action);
        // The script is only run when it contains "javascript" and the WebView exists. After it
        // runs, a broadcast with action "act_hide_minefragment" is sent.
        if (action.equals("act_html_router_other")) {
            String javascript = intent.getStringExtra("javascript");
            if (binding.webcontentWeb != null && !TextUtils.isEmpty(javascript) && javascript.contains("javascript")) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load(javascript);
                        SendRecvHelper.send(BaseApp.getApp(), "act_hide_minefragment");
                    }
                }, 0);
            }
        }
    }

    private void backIcon(int res) {
        // Every back-icon change also reattaches goBack as the click handler.
        showBack(res, true, v -> goBack());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on to the helper, which may have started the activity being answered.
        WebViewConfigHelper.onActivityResult(helper, requestCode, resultCode, data);
    }
}
