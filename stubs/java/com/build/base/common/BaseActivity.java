// Stand-in for the maker's base library (not published): a screen with a presenter (MVP).
package com.build.base.common;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

public abstract class BaseActivity<VB extends ViewBinding, P> extends BaseNoPresenterActivity<VB> {
    protected P mPresenter;

    protected abstract P getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mPresenter = getPresenter();
        super.onCreate(savedInstanceState);
    }
}
