// Stand-in for the maker's base library (not published): the base of every fragment (binding, handler, local broadcasts).
package com.build.base.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

import com.build.base.receive.SendRecvHelper;

public abstract class BaseNoPresenterFragment<VB extends ViewBinding> extends Fragment
        implements Handler.Callback, View.OnClickListener {
    protected VB binding;
    protected AppCompatActivity mActivity;
    protected Context mContext;
    protected Handler mHandler;
    private BroadcastReceiver receiver;

    public abstract VB getBinding();

    public void initView() {
    }

    public abstract void initData();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(Looper.getMainLooper(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = getBinding();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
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

    /** 注册本地广播，收到后交给 onSafeReceiv */
    public void regBroadcastRecv(String... actions) {
        if (receiver != null) SendRecvHelper.unregister(mContext, receiver);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (isAdded()) onSafeReceiv(context, intent, intent.getAction());
            }
        };
        SendRecvHelper.register(mContext, receiver, actions);
    }

    protected void onSafeReceiv(Context context, Intent intent, String action) {
    }

    @Override
    public void onDestroy() {
        if (receiver != null) SendRecvHelper.unregister(mContext, receiver);
        super.onDestroy();
    }
}
