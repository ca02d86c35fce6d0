package com.evnelio.wuguibao.app.base;

import androidx.viewbinding.ViewBinding;

import com.build.base.common.BaseActivity;

/**
 * 本应用有 presenter、无公共标题栏的界面
 */
public abstract class AppBaseActivity<VB extends ViewBinding, P> extends BaseActivity<VB, P> {
}
