/*
 * Launches and shares WeChat mini programs by passing ShareMiniProgramJson fields to SDKImpl,
 * using ShareSDK's current activity and ShareSDK's image resolver for the share cover.
 */
package com.evnelio.wuguibao.app;

import android.graphics.BitmapFactory;

import com.evnelio.wuguibao.app.bean.ShareMiniProgramJson;

import fz.build.wechatshare.SDKImpl;
import fz.build.wechatshare.call.ShareListener;
import fz.build.wechatshare.obj.launchmini.LanunchMiniListener;

/**
 * 唤起与分享微信小程序
 */
public class ShareMiniProgramSDK {

    public static void launchMini(ShareMiniProgramJson json, LanunchMiniListener l) {
        // Fields are passed through unchanged, and the result goes to l.
        SDKImpl.launchMini(ShareSDK.activity(), json.userName, json.miniPath, json.miniprogramType, l);
    }

    /** 分享小程序给好友, image 为封面 (网络图片先下载) */
    public static void miniShare(ShareMiniProgramJson json, ShareListener l) {
        // With no image the share is sent with a null cover. If the image can't be resolved,
        // ShareSDK.image reports to l.onError and shareMini is not called.
        ShareSDK.get().image(json.image, false, l, img -> SDKImpl.shareMini(ShareSDK.activity(), json.userName, json.miniPath,
                json.miniprogramType, json.webpageUrl, json.title, json.description,
                img == null ? null : BitmapFactory.decodeFile(img), l));
    }
}
