// Stand-in for the maker's base library (not published): a fragment with a presenter (MVP).
package com.build.base.common;

import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

public abstract class BaseFragment<VB extends ViewBinding, P> extends BaseNoPresenterFragment<VB> {
    protected P mPresenter;

    protected abstract P getPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = getPresenter();
    }
}
