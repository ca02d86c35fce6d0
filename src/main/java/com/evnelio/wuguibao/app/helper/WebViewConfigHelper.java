/*
 * Sets up a WebView, moves it through resume, pause, stop and destroy, and sends HTML file inputs
 * to the system picker through an activity result. webConfig applies the settings and the given
 * WebViewClient, then installs a WebChromeClient wrapper. The wrapper forwards progress and title
 * to the caller's client and starts the picker. Each pending picker callback waits in a static map
 * under the page's AndroidJsHelper until onActivityResult or webDestroy hands it a value. The host
 * must therefore forward its results with the same helper instance. webStop switches scripts off
 * and webResume switches them back on.
 */
package com.evnelio.wuguibao.app.helper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * WebView 的基础配置与生命周期(js对象由 AndroidJsHelper 创建时绑定)
 */
public class WebViewConfigHelper {
    /**
     * The picker's request code; onActivityResult ignores every other code, so the host activity
     * or fragment must not reuse it for anything else.
     */
    private static final int FILE_CHOOSER = 10001;
    // 等待选择文件结果的网页
    private static final Map<AndroidJsHelper, ValueCallback<Uri[]>> fileCallbacks = new WeakHashMap<>();

    public static void webConfig(Activity act, Fragment fragment, WebView web, String url, AndroidJsHelper helper,
                                 WebChromeClient chromeClient, WebViewClient client) {
        WebSettings s = web.getSettings();
        s.setJavaScriptEnabled(true);
        s.setDomStorageEnabled(true);
        s.setDatabaseEnabled(true);
        s.setAllowFileAccess(true);
        s.setUseWideViewPort(true);
        s.setLoadWithOverviewMode(true);
        s.setJavaScriptCanOpenWindowsAutomatically(true);
        s.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        s.setCacheMode(WebSettings.LOAD_DEFAULT);
        web.setWebViewClient(client);
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Only progress and title reach chromeClient; its other callbacks are never called
                // through this wrapper.
                if (chromeClient != null) chromeClient.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (chromeClient != null) chromeClient.onReceivedTitle(view, title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A new chooser replaces any pending one for the same helper, and the old callback
                // gets null so that earlier request resolves as cancelled.
                ValueCallback<Uri[]> old = fileCallbacks.put(helper, callback);
                if (old != null) old.onReceiveValue(null);
                try {
                    // When a fragment is given it launches the picker, so the result lands in its
                    // onActivityResult; otherwise the activity receives it.
                    if (fragment != null) fragment.startActivityForResult(params.createIntent(), FILE_CHOOSER);
                    else act.startActivityForResult(params.createIntent(), FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    // With no app able to pick files, the stored callback is dropped without being
                    // called, and false tells WebView the request was not handled.
                    fileCallbacks.remove(helper);
                    return false;
                }
                return true;
            }
        });
    }

    public static void webResume(WebView web, AndroidJsHelper helper) {
        // Turns back on the scripts that webStop switched off, then resumes the WebView.
        web.getSettings().setJavaScriptEnabled(true);
        web.onResume();
    }

    public static void webPause(WebView web, AndroidJsHelper helper) {
        web.onPause();
    }

    /** 不可见时停止网页脚本 */
    public static void webStop(WebView web, AndroidJsHelper helper) {
        web.getSettings().setJavaScriptEnabled(false);
    }

    public static void webDestroy(Activity act, WebView web, AndroidJsHelper helper) {
        // A pending picker is resolved with null first, so the page is not left waiting on a
        // WebView that is about to go away.
        ValueCallback<Uri[]> callback = fileCallbacks.remove(helper);
        if (callback != null) callback.onReceiveValue(null);
        // 通知js方法并解除绑定
        if (helper != null) helper.onDestroy();
        // An empty document replaces the current page, then history is cleared and the view is
        // detached; destroy comes last because a destroyed WebView must not be touched.
        web.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        web.clearHistory();
        if (web.getParent() instanceof ViewGroup) {
            ((ViewGroup) web.getParent()).removeView(web);
        }
        web.destroy();
    }

    /** 选择文件的结果交给网页 */
    public static void onActivityResult(AndroidJsHelper helper, int requestCode, int resultCode, Intent data) {
        // Results carrying other request codes belong to other callers and are left alone.
        if (requestCode != FILE_CHOOSER) return;
        // Removing before delivering means each result is handed over once; a cancelled pick makes
        // parseResult yield null.
        ValueCallback<Uri[]> callback = fileCallbacks.remove(helper);
        if (callback != null) {
            callback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        }
    }
}
