package com.evnelio.wuguibao.app.base;

import androidx.viewbinding.ViewBinding;

import com.build.base.common.BaseNoPresenterActivity;

/**
 * 本应用无 presenter、无公共标题栏的界面
 */
public abstract class AppBaseNoPresenterActivity<VB extends ViewBinding> extends BaseNoPresenterActivity<VB> {
}
