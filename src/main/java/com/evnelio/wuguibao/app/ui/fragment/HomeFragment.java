/*
 * Hosts the home page in a WebView and relays page, broadcast and JavaScript-bridge events to the
 * UI on the main thread. Methods that may be called off the main thread (bottomSwitch, load,
 * closeLoading, stateBarColor, hideActivity) wrap their data in a Message with a numeric what code
 * and send it to mHandler, and handleMessage switches on codes 1–7. The shared state is map,
 * currentIndex and the isError/isSuccess flags. map records, per bottom-tab index, the first URL
 * that finished loading on that tab, and both canGoback and message 3 use it to tell a tab's
 * top-level page from a page the user navigated into. initData must run before any other method,
 * because it sets mLoadUrl, helper and map.
 */
package com.evnelio.wuguibao.app.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.build.base.common.BaseNoPresenterFragment;
import com.build.base.receive.SendRecvHelper;
import com.build.base.utils.Logger;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.callback.TitleCallback;
import com.evnelio.wuguibao.app.helper.AndroidJsHelper;
import com.evnelio.wuguibao.app.helper.H5UrlJumpHelper;
import com.evnelio.wuguibao.app.helper.WebViewConfigHelper;
import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.widget.loadding.UILoad;
import com.evnelio.wuguibao.app.widget.shimmer.Shimmer;
import com.evnelio.wuguibao.databinding.FragmentHomeBinding;

import fz.build.jsinvoke.JsUICall;
import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.OkHttpFactory;
import fz.build.utils.NetworkUtils;

import java.util.HashMap;

public class HomeFragment extends BaseNoPresenterFragment<FragmentHomeBinding> implements JsUICall {

    /**
     * URL used for the first load, reloads, refreshes and the main-frame HTTP error check; chosen
     * once in initData.
     */
    private String mLoadUrl;
    private AndroidJsHelper helper;
    private Shimmer shimmer;
    /**
     * Set when a load finishes with no error and cleared by either error callback; nothing in this
     * class reads it.
     */
    private boolean isSuccess = false;
    /**
     * Set by the error callbacks so the onPageFinished that follows skips the success path;
     * onPageFinished resets it so the next load starts clean.
     */
    private boolean isError = false;
    private UILoad load;
    /**
     * Keys are the tab index as a string ("0", "1", ...); values are the first URL that finished
     * while that tab was current. Entries are only added, never replaced or removed.
     */
    private HashMap<String, String> map;
    /**
     * Bottom-tab index, updated by message 1 or setCurrentIndex; onPageFinished uses it to choose
     * the map key.
     */
    private int currentIndex;
    /**
     * Host callbacks for title, error and activity-icon state; it may be null, and every use
     * checks for that.
     */
    public TitleCallback callback;

    @Override
    public FragmentHomeBinding getBinding() {
        return FragmentHomeBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initData() {
        // When a Wi-Fi proxy is detected, the proxy URL is loaded instead of the normal home URL.
        if (NetworkUtils.isWifiProxy(BaseApp.getApp())) {
            mLoadUrl = WZConstant.BASEURL.PROXY_URL;
        } else {
            mLoadUrl = WZConstant.BASEURL.HOME_URL;
        }
        regBroadcastRecv(
                "act_refresh_home_fragment",
                "act_open_schedule",
                "act_html_router_home",
                "act_collection",
                "act_bottom_switch",
                "act_show_activity",
                "act_go_detail",
                "act_detail_goback"
        );
        // helper needs the bound WebView, so it is built before initWeb hands both to the WebView
        // configuration.
        helper = new AndroidJsHelper(binding.homeWeb, this, mActivity, this);
        map = new HashMap<>();
        currentIndex = 0;
        // Seeds tab 0 with mLoadUrl, so the home URL counts as a top-level page even before it
        // finishes loading.
        map.put("" + currentIndex, mLoadUrl);
        shimmer = new Shimmer();
        shimmer.start(binding.webLoading);
        // Goes through message 6 like a JavaScript call would; the single white colour gives a
        // solid toolbar and stateBarFont(true).
        stateBarColor(new String[]{"#FFFFFF"});
        initWeb();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every case runs on mHandler's thread, so WebView and view calls here are made on the
        // main thread.
        switch (msg.what) {
            case 1:
                //底部导航切换
                Bundle bundle = msg.getData();
                if (null != bundle) {
                    // Bundle.getInt returns 0 for a missing key, so a bundle without "index"
                    // selects tab 0.
                    currentIndex = bundle.getInt("index");
                    int height = bundle.getInt("height");
                    if (null != callback) {
                        callback.switchTitle(currentIndex, height);
                    }
                }
                break;
            case 2:
                if (binding.homeWeb != null) {
                    String executeStr = (String) msg.obj;
                    Logger.e("----js--Methods:" + executeStr);
                    // evaluateJavascript exists only from KitKat on; older devices run the
                    // "javascript:" string through loadUrl instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        binding.homeWeb.evaluateJavascript(executeStr, null);
                    } else {
                        binding.homeWeb.loadUrl(executeStr);
                    }
                }
                break;
            case 3:
                if (helper != null && binding.homeWeb != null) {
                    // Keeps helper's idea of the current page in step with the WebView after each
                    // finished load.
                    helper.setUrl(binding.homeWeb.getUrl());
                }
                // The 250 ms delay runs the icon decision after the page has settled, and
                // isDetached stops it from touching views once the fragment has left its activity.
                OkHttpFactory.getInstance().obtainHandler().postDelayed(() -> {
                    if (isDetached()) return;
                    if (callback != null && binding.homeWeb != null) {
                        String url = binding.homeWeb.getUrl();
                        boolean canGoback = binding.homeWeb.canGoBack();
                        if (!TextUtils.isEmpty(url)) {
                            // A page counts as a tab's top level when its URL is one of map's
                            // recorded tab URLs or the WebView has no history. Example: the home
                            // URL stored under "0" counts even after deeper pages were visited,
                            // while any other URL with back history hides the icon.
                            if (map.containsValue(url) || !canGoback) {
                                //底部导航第一层
                                if (helper.isHaveActivity()) {
                                    //显示小喇叭
                                    callback.showActivity(true);
                                } else {
                                    //隐藏小喇叭
                                    callback.showActivity(false);
                                }
                            } else {
                                //隐藏小喇叭
                                callback.showActivity(false);
                            }
                        } else {
                            //隐藏小喇叭
                            callback.showActivity(false);
                        }
                    } else {
                        // With no callback set, the same decision goes to MainActivity directly;
                        // exceptions such as a null helper are only logged.
                        try {
                            if (mActivity != null && mActivity instanceof MainActivity) {
                                String url = binding.homeWeb.getUrl();
                                boolean canGoback = binding.homeWeb.canGoBack();
                                Logger.e("2handler_3>>>>>:" + url + ",canGoback:" + canGoback);
                                if (!TextUtils.isEmpty(url)) {
                                    if (map.containsValue(url) || !canGoback) {
                                        //底部导航第一层
                                        if (helper.isHaveActivity()) {
                                            //显示小喇叭
                                            ((MainActivity) mActivity).showActivity(true);
                                        } else {
                                            //隐藏小喇叭
                                            ((MainActivity) mActivity).showActivity(false);
                                        }
                                    } else {
                                        //隐藏小喇叭
                                        ((MainActivity) mActivity).showActivity(false);
                                    }
                                } else {
                                    //隐藏小喇叭
                                    ((MainActivity) mActivity).showActivity(false);
                                }
                            }
                        } catch (Exception e) {
                            Logger.e("handler_3>>exception:" + e.getMessage());
                        }
                    }
                }, 250);
                //优化样式
                try {
                    // load only queues another message 2, so configStyle runs after this case
                    // completes.
                    load("javascript:configStyle()");
                } catch (Exception e) {
                    Logger.e("配置样式失败:" + e.getMessage());
                }
                // Dismisses the dialog that reload() shows, once the page has finished.
                if (load != null && load.isShowing()) {
                    load.dismiss();
                }
                if (callback != null) {
                    callback.webErr(false);
                }
                goneLoadding();
                break;
            case 4:
                // msg.obj holds a boxed Boolean from hideActivity; the flag goes to showActivity
                // unchanged, so true shows the icon.
                boolean flag = (boolean) msg.obj;
                if (null != callback) {
                    callback.showActivity(flag);
                }
                break;
            case 5:
                goneLoadding();
                break;
            case 6:
                boolean isWhiteFlag = false;
                try {
                    String[] colors = (String[]) msg.obj;
                    // A null or empty array changes nothing and makes no stateBarFont call.
                    if (colors != null && colors.length > 0) {
                        if (colors.length == 1) {
                            //设置单一的颜色
                            if (colors[0].contains("ffffff") || colors[0].contains("FFFFFF")) {
                                //设置状态栏字体为灰色
                                isWhiteFlag = true;
                            }
                            // One colour gives a solid background. Color.parseColor throws on a
                            // malformed string, and the catch below then skips stateBarFont.
                            binding.hometoolbarll.setBackgroundColor(Color.parseColor(colors[0]));
                        } else {
                            //设置渐变色，所有的渐变色，
                            int[] parseColors = new int[colors.length];
                            for (int i = 0; i < colors.length; i++) {
                                if (colors[i].contains("ffffff") || colors[i].contains("FFFFFF")) {
                                    //设置状态栏字体为灰色
                                    isWhiteFlag = true;
                                }
                                parseColors[i] = Color.parseColor(colors[i]);
                            }
                            // Two or more colours give a left-to-right gradient in array order,
                            // e.g. {"#FF0000","#0000FF"} goes from red to blue.
                            GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, parseColors);
                            binding.hometoolbarll.setBackground(drawable);
                        }
                        if (null != callback) {
                            callback.stateBarFont(isWhiteFlag);
                        }
                    }
                } catch (Exception e) {
                    Logger.e("设置状态栏颜色失败:" + e.getMessage());
                }
                break;
            case 7:
                if (null != callback) {
                    // Sent by both WebView error callbacks so the host can show its error state;
                    // message 3 later clears it with webErr(false).
                    callback.webErr(true);
                }
                break;
        }
        // Other what codes fall through to the base class, which also sees every code handled
        // above.
        return super.handleMessage(msg);
    }


    public void bottomSwitch(int index, int height) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        bundle.putInt("height", height);
        Message message = Message.obtain();
        message.what = 1;
        message.setData(bundle);
        // Messages sent before mHandler exists are dropped, not queued; load, stateBarColor and
        // hideActivity behave the same way.
        if (null != mHandler) {
            mHandler.sendMessage(message);
        }
    }

    /**
     * 主线程执行JS
     */
    public void load(String methods) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = methods;
        if (null != mHandler) {
            mHandler.sendMessage(message);
        }
    }

    /**
     * 关闭加载小轮子回调
     */
    @Override
    public void closeLoading() {
        mHandler.sendEmptyMessage(5);
    }

    /**
     * 设置颜色，设置图标颜色，完全白色就是灰色的，否则就是白色的
     * 这个方法是js线程回调的，，所以要到主线程设置颜色
     */
    @Override
    public void stateBarColor(String[] colors) {
        Message message = Message.obtain();
        message.obj = colors;
        message.what = 6;
        if (null != mHandler) {
            mHandler.sendMessage(message);
        }
    }

    @Override
    protected void onSafeReceiv(Context context, Intent intent, String action) {
        super.onSafeReceiv(context, intent, action);
        // action is compared with equals on the receiver side, so a null action would throw here.
        if (action.equals("act_bottom_switch")) {
            int index = intent.getIntExtra("index", 0);
            if (binding.homeWeb != null) {
                Logger.e("导航切换2:" + index);
                //切换底部的导航图标
                String methods = "javascript:select_tab(" + index + ")";
                load(methods);
            }
        } else if (action.equals("act_collection")) {
            //收藏点击
            H5UrlJumpHelper.jumpTo("renrenkan://bottomSwitch_0");
            if (binding.homeWeb != null) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String methods = "javascript:goCollect()";
                        load(methods);
                    }
                }, 0);
            }
        } else if (action.equals("act_show_activity")) {
            if (binding.homeWeb != null) {
                String methods = "javascript:goActivity()";
                load(methods);
            }
        } else if (action.equals("act_go_detail")) {
            //帖子详情
            SendRecvHelper.send(BaseApp.getApp(), "act_hide_minefragment");
            String artid = intent.getStringExtra("artid");
            if (!TextUtils.isEmpty(artid)) {
                Logger.e("----去文章详情----：" + artid);
                // artid is inserted without quotes, so "123" becomes goDetail(123) and a
                // non-numeric id reaches the page as a bare identifier.
                String methods = "javascript:goDetail(" + artid + ")";
                load(methods);
            }
            SendRecvHelper.send(BaseApp.getApp(), "act_hide_minefragment");
        } else if (action.equals("act_detail_goback")) {
            // Guide step 1 means the guide is waiting for the return from an article detail page,
            // so the WebView steps back.
            if (User.get().getGuideNext() == 1) {
                //执行从文章详情返回完成动作
                goBack();
            }
            //延时操作
            mHandler.postDelayed(() -> {
                if (isDetached()) return;
                if (!User.get().isNewUser() && User.get().isFirstShareArt()) {
                    if (User.get().getGuideNext() == 1) {
                        //执行新用户引导步骤四
                        User.get().putInt("sp_user_guide_next", 4);
                    }
                }
            }, 1000);

        } else if (action.equals("act_html_router_home")) {
            String methods = intent.getStringExtra("javascript");
            Logger.e("---执行方法--：" + methods);
            if (binding.homeWeb != null) {
                // Only strings containing "javascript" run; anything else is logged and ignored.
                if (!TextUtils.isEmpty(methods) && methods.contains("javascript")) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            load(methods);
                            SendRecvHelper.send(BaseApp.getApp(), "act_hide_minefragment");
                        }
                    }, 0);
                    return;
                }
            }
        } else if (action.equals("act_refresh_home_fragment")) {
            //更新首页及家长，清除所有历史记录
            if (binding.homeWeb != null) {
                // clearHistory runs first, so after the reload the home URL has no back history
                // and counts as top level.
                binding.homeWeb.clearHistory();
                binding.homeWeb.loadUrl(mLoadUrl);
            }
        } else if (action.equals("act_open_schedule")) {
            Logger.e("个人中心开启日程");
            // Hops through the shared thread pool and straight back to mHandler, so onOpenSchedule
            // runs on the main thread after the broadcast handler returns.
            HttpImpl.THREAD_POOL.execute(() -> mHandler.post(() -> {
                String methods = "javascript:onOpenSchedule()";
                load(methods);
            }));
        }
    }

    private void initWeb() {
        if (null != callback) {
            // Resets the host title to tab 0 with height 0 before the first page loads.
            callback.switchTitle(0, 0);
        }
        //初始化基础配置
        WebViewConfigHelper.webConfig(mActivity, this, binding.homeWeb, mLoadUrl, helper, null, new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed load sets isError so the onPageFinished that follows skips the success
                // path and message 3.
                Logger.e("web_error_description:" + description + ",errorCode:" + errorCode);
                //占位加载失败
                isError = true;
                isSuccess = false;
                mHandler.sendEmptyMessage(7);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only the main page URL counts; a failing sub-resource such as an image with a
                // 404 leaves the page marked as loaded.
                if (request.getUrl().toString().equals(mLoadUrl)) {
                    int stateCode = errorResponse.getStatusCode();
                    if (stateCode != 200) {
                        //占位加载失败
                        isError = true;
                        isSuccess = false;
                        mHandler.sendEmptyMessage(7);
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.e("web_finish:" + url + ",导航角标currentIndex:" + currentIndex);
                if (!isError) {
                    isSuccess = true;
                    // The first page that finishes on each tab becomes that tab's top-level URL,
                    // and later loads on the same tab keep the first entry.
                    if (!map.containsKey("" + currentIndex)) {
                        Logger.e("---添加--index:" + currentIndex);
                        map.put("" + currentIndex, url);
                        // canGoback() returns false for any URL in map, and url has just been
                        // added, so the right-bottom image appears exactly when url equals
                        // mLoadUrl.
                        if (!canGoback() && url.equals(mLoadUrl)) {
                            //发送右下角悬浮框信息
                            SendRecvHelper.send(BaseApp.getApp(), "act_right_bottom_img");
                            Logger.e("发送右下角", "onPageFinished");
                        } else {
                            SendRecvHelper.send(BaseApp.getApp(), "act_hide_right_ad");
                        }
                    } else {
                        if (!canGoback() && mLoadUrl.equals(url)) {
                            //发送右下角悬浮框信息
                            SendRecvHelper.send(BaseApp.getApp(), "act_right_bottom_img");
                        } else {
                            SendRecvHelper.send(BaseApp.getApp(), "act_hide_right_ad");
                        }
                    }
                    // Message 3 updates the activity icon, styling and loading indicators only
                    // after a successful load.
                    mHandler.sendEmptyMessage(3);
                }
                isError = false;
            }
        });
        if (binding.homeWeb != null) {
            binding.homeWeb.loadUrl(mLoadUrl);
        }
    }

    /**
     * 关闭小菊花
     */
    private void goneLoadding() {
        if (null != shimmer) {
            shimmer.cancel();
            // The view is hidden in both branches, so it disappears even when shimmer was never
            // created.
            if (binding.webLoading != null && binding.webLoading.getVisibility() == View.VISIBLE) {
                binding.webLoading.setVisibility(View.GONE);
            }
        }
        if (binding.webLoading != null) {
            binding.webLoading.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏活动信息
     */
    public void hideActivity(boolean flag) {
        Message message = Message.obtain();
        message.what = 4;
        message.obj = flag;
        if (null != mHandler) {
            mHandler.sendMessage(message);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The lifecycle hooks pass the WebView and helper to WebViewConfigHelper in step with the
        // fragment; destroy runs before super.onDestroy while binding is still set.
        WebViewConfigHelper.webResume(binding.homeWeb, helper);
    }

    @Override
    public void onPause() {
        super.onPause();
        WebViewConfigHelper.webPause(binding.homeWeb, helper);
    }

    @Override
    public void onStop() {
        super.onStop();
        WebViewConfigHelper.webStop(binding.homeWeb, helper);
    }

    @Override
    public void onDestroy() {
        WebViewConfigHelper.webDestroy(mActivity, binding.homeWeb, helper);
        super.onDestroy();
    }

    /**
     * 返回
     */
    @Override
    public void goBack() {
        if (mHandler != null && binding.homeWeb != null) {
            // Posted so the WebView is touched on the handler thread. The right-bottom image
            // broadcast goes out before stepping back, on the assumption that the back step leads
            // to a top-level page.
            mHandler.postDelayed(() -> {
                Logger.e("发送右下角", "goBack");
                SendRecvHelper.send(BaseApp.getApp(), "act_right_bottom_img");
                binding.homeWeb.goBack();
            }, 0);
        }
    }

    /**
     * 判断是否能够返回
     */
    public boolean canGoback() {
        if (binding.homeWeb != null) {
            String url = binding.homeWeb.getUrl();
            if (!TextUtils.isEmpty(url)) {
                // Recorded tab URLs and an empty URL both return false, so a back press there is
                // left to the host instead of the WebView history.
                if (!map.containsValue(url)) {
                    return binding.homeWeb.canGoBack();
                }
            }
        }
        return false;
    }

    /**
     * 重新刷新
     */
    public void reload() {
        // The dialog is created once and reused; message 3 dismisses it after the next successful
        // load.
        if (load == null) {
            load = UILoad.using(mActivity);
            load.textStr("正在加载...");
        }
        load.setCanceledOnTouchOutside(false);
        if (!load.isShowing()) {
            load.show();
        }
        // The 1000 ms delay keeps the dialog on screen before reloading mLoadUrl and calling
        // webErrLayout(true).
        mHandler.postDelayed(() -> {
            if (binding.homeWeb != null) {
                binding.homeWeb.loadUrl(mLoadUrl);
            }
            if (callback != null) {
                callback.webErrLayout(true);
            }
        }, 1000);
    }

    /**
     * 获取导航角标index
     */
    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int index) {
        currentIndex = index;
    }

    /**
     * The callback is assigned straight to the field, so a HomeFragment built with the no-argument
     * constructor has a null callback and uses the MainActivity fallback in message 3.
     */
    public static HomeFragment instance(TitleCallback callback) {
        HomeFragment fragment = new HomeFragment();
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to helper through WebViewConfigHelper after the base class handles
        // them.
        WebViewConfigHelper.onActivityResult(helper, requestCode, resultCode, data);
    }
}
