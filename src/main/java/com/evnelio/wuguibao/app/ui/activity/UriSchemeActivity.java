/*
 * Screen with no view that starts this package's own launch intent with the incoming intent's
 * flags, then finishes itself.
 */
package com.evnelio.wuguibao.app.ui.activity;

import android.content.Intent;

import androidx.viewbinding.ViewBinding;

import com.build.base.common.BaseNoPresenterActivity;

/**
 * 仅仅提供 schemas跳转功能，
 * 无界面显示，即打开后 主动关闭此Activity
 */
public class UriSchemeActivity extends BaseNoPresenterActivity {
    @Override
    public ViewBinding getBinding() {
        return null;
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {
        Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // Copying the incoming flags makes the launch follow the same task and stack behaviour as
        // the intent that opened this screen.
        intent.setFlags(getIntent().getFlags());
        startActivity(intent);
        finish();
    }

}
