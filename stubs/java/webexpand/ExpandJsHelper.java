// Stand-in for the maker's web library (not published): base of the app's JS bridge (app.helper.AndroidJsHelper).
package webexpand;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import fz.build.jsinvoke.InvokeBridge;
import fz.build.jsinvoke.JsInterface;
import fz.build.jsinvoke.JsInvokeImpl;
import fz.build.jsinvoke.JsUICall;

public class ExpandJsHelper implements JsInterface {
    /** 页面里的对象名: window.android.xxx() */
    public static final String JS_NAME = "android";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, JsInvokeImpl> impls = new HashMap<>();
    private WebView webView;
    private JsUICall callback;
    private AppCompatActivity activity;
    private Fragment fragment;

    public ExpandJsHelper(WebView webView, JsUICall callback, AppCompatActivity activity, Fragment fragment) {
        this.webView = webView;
        this.callback = callback;
        this.activity = activity;
        this.fragment = fragment;
        webView.addJavascriptInterface(this, JS_NAME);
    }

    public JsUICall getUICallback() {
        return callback;
    }

    @Override
    public AppCompatActivity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    /** json 为 InvokeBridge: name 选出 fz.build.jsfunction.<name>.<Name>InvokeImpl 并执行 */
    @JavascriptInterface
    public void invoke(String json) {
        InvokeBridge bridge = new Gson().fromJson(json, InvokeBridge.class);
        String name = bridge.getName();
        runOnMain(() -> {
            try {
                JsInvokeImpl impl = impls.get(name);
                if (impl == null) {
                    String cls = "fz.build.jsfunction." + name + "." + Character.toUpperCase(name.charAt(0)) + name.substring(1) + "InvokeImpl";
                    impl = (JsInvokeImpl) Class.forName(cls).getDeclaredConstructor().newInstance();
                    impls.put(name, impl);
                }
                impl.invoke(this, bridge);
            } catch (ReflectiveOperationException e) {
                Log.e("ExpandJsHelper", "no js function " + name + ": " + e);
            }
        });
    }

    @Override
    public void load(String js) {
        runOnMain(() -> {
            if (webView != null) webView.evaluateJavascript(js, null);
        });
    }

    public void copy(String text, boolean toast) {
        runOnMain(() -> {
            Context ctx = webView.getContext();
            ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            if (toast) Toast.makeText(ctx, "复制成功", Toast.LENGTH_SHORT).show();
        });
    }

    /** 页面销毁: 通知各 InvokeImpl 并解除绑定 */
    public void onDestroy() {
        for (JsInvokeImpl impl : impls.values()) impl.onDestroy(this);
        impls.clear();
        if (webView != null) webView.removeJavascriptInterface(JS_NAME);
        webView = null;
        callback = null;
        activity = null;
        fragment = null;
    }

    private void runOnMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else handler.post(r);
    }
}
