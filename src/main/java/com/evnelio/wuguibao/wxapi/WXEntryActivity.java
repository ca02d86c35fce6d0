/*
 * Declares the wxapi entry activity, inheriting all behaviour unchanged from WeChatEntryActivity.
 */
package com.evnelio.wuguibao.wxapi;

import fz.build.wechatshare.WeChatEntryActivity;

public class WXEntryActivity extends WeChatEntryActivity {
}
