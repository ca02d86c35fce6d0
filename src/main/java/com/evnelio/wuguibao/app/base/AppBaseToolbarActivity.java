/*
 * Adds a presenter to the toolbar screen base; subclasses supply it through getPresenter.
 */
package com.evnelio.wuguibao.app.base;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

/**
 * 本应用有 presenter、带公共标题栏的界面
 */
public abstract class AppBaseToolbarActivity<VB extends ViewBinding, P> extends AppBaseToolbarNoPresenterActivity<VB> {
    protected P mPresenter;

    protected abstract P getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the presenter exists during the base setup and any
        // content setup it triggers.
        mPresenter = getPresenter();
        super.onCreate(savedInstanceState);
    }
}
