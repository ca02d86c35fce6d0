/*
 * Shares a ShareContentJson through SDKImpl into the scene it names. Both share paths first turn
 * the image field into a local file path with image(), then choose an image, web page or text
 * share. An image may be redrawn by poster() into a copy carrying the link's QR code. link()
 * prefers wxUrl over url, scene() falls back to SDKImpl.SCENE_FRIEND, and activity() supplies the
 * current foreground activity to every SDKImpl call.
 */
package com.evnelio.wuguibao.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;

import com.build.base.ActivityManager;
import com.evnelio.wuguibao.app.base.BaseApp;
import com.evnelio.wuguibao.app.bean.ShareContentJson;
import com.evnelio.wuguibao.utils.FileUtils;
import com.evnelio.wuguibao.utils.qrcode.QRCodeEncoder;

import java.io.File;
import java.io.FileNotFoundException;

import fz.build.okhttp.HttpImpl;
import fz.build.okhttp.OkHttpFactory;
import fz.build.utils.Base64ImageUtils;
import fz.build.wechatshare.SDKImpl;
import fz.build.wechatshare.call.ShareListener;
import okhttp.expand.download.DownLoadListenerAdapter;

/**
 * 把 ShareContentJson 分享到微信好友 ("weixin") 或朋友圈 ("weixintmline")
 */
public class ShareSDK {
    /**
     * Single shared instance; the class keeps no other state.
     */
    private static final ShareSDK SDK = new ShareSDK();

    public static ShareSDK get() {
        return SDK;
    }

    /** 微信消息分享: 有图片分享图片 (有链接且 isCreateQrcode 时做成带二维码的海报), 否则有链接分享网页, 否则分享文字 */
    public void share(ShareContentJson json, ShareListener l) {
        // The branch below runs only after the image resolves; a failed image goes to l.onError
        // and nothing is shared.
        image(json.image, json.isBase64Img, l, img -> {
            String link = link(json);
            if (img != null) {
                SDKImpl.shareImage(activity(), scene(json), poster(json, img, link), l);
            } else if (!TextUtils.isEmpty(link)) {
                // The web thumbnail comes from json.imageRes, because the image field is empty on
                // this path.
                Bitmap thumb = BitmapFactory.decodeResource(BaseApp.getApp().getResources(), json.imageRes);
                SDKImpl.shareWeb(activity(), scene(json), link, json.title, json.text, thumb, l);
            } else {
                SDKImpl.shareText(activity(), scene(json), json.text, l);
            }
        });
    }

    /** 原生分享: 只发图片或文字 (链接接在文字后) */
    public void nativeShare(ShareContentJson json, ShareListener l) {
        image(json.image, json.isBase64Img, l, img -> {
            String link = link(json);
            if (img != null) {
                SDKImpl.shareImage(activity(), scene(json), poster(json, img, link), l);
            } else {
                // Example: text "A" and link "B" give "A B"; an empty text sends the link alone,
                // and an empty link sends the text alone.
                String text = TextUtils.isEmpty(json.text) ? link : TextUtils.isEmpty(link) ? json.text : json.text + " " + link;
                SDKImpl.shareText(activity(), scene(json), text, l);
            }
        });
    }

    /**
     * 把图片变成本地文件路径交给 then (主线程): 网络图片先下载, 本地文件直接用, base64 转存为文件; 没有图片时为 null
     */
    void image(String image, boolean base64, ShareListener l, ValueCallback<String> then) {
        Context ctx = BaseApp.getApp();
        // A missing image is not an error: then receives null, so the caller falls back to link or
        // text.
        if (TextUtils.isEmpty(image)) {
            then.onReceiveValue(null);
        } else if (URLUtil.isNetworkUrl(image)) {
            // Downloads into a fresh image file; both outcomes are posted through the handler from
            // OkHttpFactory instead of running inside the download callback.
            File f = FileUtils.createImgFile(ctx);
            HttpImpl.download3(image, f.getParent(), f.getName(), new DownLoadListenerAdapter() {
                @Override
                public void complete(File file) {
                    OkHttpFactory.getInstance().obtainHandler().post(() -> then.onReceiveValue(file.getPath()));
                }

                @Override
                public void error(Exception e) {
                    OkHttpFactory.getInstance().obtainHandler().post(() -> l.onError(e));
                }
            });
        } else if (new File(image).isFile()) {
            // An existing local path is passed through unchanged and synchronously, as in the
            // empty and base64 cases. A file path wins over base64, and only when both fail is the
            // string reported as a missing file.
            then.onReceiveValue(image);
        } else if (base64) {
            File f = FileUtils.createImgFile(ctx);
            // Base64 text is written to a new image file; a false return from base64ToFile is
            // reported as invalid base64.
            if (Base64ImageUtils.base64ToFile(image, f.getPath())) then.onReceiveValue(f.getPath());
            else l.onError(new IllegalArgumentException("图片base64无效"));
        } else {
            l.onError(new FileNotFoundException(image));
        }
    }

    /** 图片右下角画上链接的二维码, 存为新文件 */
    private static String poster(ShareContentJson json, String img, String link) {
        Bitmap src;
        // Returns the original path when no QR is wanted, the link is empty, or the image can't be
        // decoded.
        if (!json.isCreateQrcode || TextUtils.isEmpty(link) || (src = BitmapFactory.decodeFile(img)) == null) {
            return img;
        }
        // Decoded bitmaps may be immutable, so drawing happens on a mutable ARGB_8888 copy.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        // The QR side is a quarter of the shorter edge and the margin an eighth of that. A
        // 1080x1920 image gets a 270px code 33px from the right and bottom, drawn at (777, 1617).
        int size = Math.min(out.getWidth(), out.getHeight()) / 4;
        int margin = size / 8;
        Bitmap qr = QRCodeEncoder.syncEncodeQRCode(link, size);
        new Canvas(out).drawBitmap(qr, out.getWidth() - size - margin, out.getHeight() - size - margin, null);
        Context ctx = BaseApp.getApp();
        File poster = FileUtils.saveFile(ctx, FileUtils.createImgFile(ctx), out);
        // If the poster file wasn't written, the plain image is shared instead.
        return poster.exists() ? poster.getPath() : img;
    }

    private static String link(ShareContentJson json) {
        // Worked case: an empty wxUrl returns url, which may itself be empty.
        return TextUtils.isEmpty(json.wxUrl) ? json.url : json.wxUrl;
    }

    private static String scene(ShareContentJson json) {
        return TextUtils.isEmpty(json.shareTarget) ? SDKImpl.SCENE_FRIEND : json.shareTarget;
    }

    static Activity activity() {
        // Package-private so ShareMiniProgramSDK shares through the same foreground activity.
        return ActivityManager.getAppInstance().currentActivity();
    }
}
