// Stand-in for the maker's base library (not published): the base of every screen (binding, handler, local broadcasts).
package com.build.base.common;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.build.base.ActivityManager;
import com.build.base.receive.SendRecvHelper;

public abstract class BaseNoPresenterActivity<VB extends ViewBinding> extends AppCompatActivity
        implements Handler.Callback, View.OnClickListener {
    protected VB binding;
    protected Activity mContext;
    protected Handler mHandler;
    private BroadcastReceiver receiver;

    /** 界面的 binding；为 null 时用 getLayoutId() */
    public abstract VB getBinding();

    public int getLayoutId() {
        return 0;
    }

    public void initView() {
    }

    public abstract void initData();

    /** 状态栏样式 */
    public void styleBar(Activity activity) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mHandler = new Handler(Looper.getMainLooper(), this);
        ActivityManager.getAppInstance().addActivity(this);
        binding = getBinding();
        if (binding != null) setContentView(binding.getRoot());
        else if (getLayoutId() != 0) setContentView(getLayoutId());
        styleBar(this);
        initView();
        initData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    /** 注册本地广播，收到后交给 onSafeReceive */
    public void regBroadcastRecv(String... actions) {
        if (receiver != null) SendRecvHelper.unregister(this, receiver);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (!isDestroyed()) onSafeReceive(intent, intent.getAction());
            }
        };
        SendRecvHelper.register(this, receiver, actions);
    }

    public void onSafeReceive(Intent intent, String action) {
    }

    public void hideSoftKeyBoard() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow((focus != null ? focus : getWindow().getDecorView()).getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) SendRecvHelper.unregister(this, receiver);
        ActivityManager.getAppInstance().removeActivity(this);
        super.onDestroy();
    }
}
