// Stand-in for the maker's WeChat log-in/share wrapper (not published; WeChat is an outside sign-in and share service).
// Log-in hands back a fresh code; shares and mini-program calls are printed and reported as done.
package fz.build.wechatshare;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.utils.WXExternal;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.UUID;

import fz.build.wechatshare.call.ShareListener;
import fz.build.wechatshare.obj.launchmini.LanunchMiniListener;
import fz.build.wechatshare.obj.login.LoginListener;
import fz.build.wechatshare.obj.login.WeChatUser;

public class SDKImpl {
    /** 场景: 好友 / 朋友圈 */
    public static final String SCENE_FRIEND = "weixin";
    public static final String SCENE_TIMELINE = "weixintmline";

    /**
     * 登录: onStart, 然后 onSuccess(code). code = "wx-" + 本机设备id + "-" + 序号, 每次不同;
     * 后端替身取最后一个 '-' 之前的部分 ("wx-" + 设备id) 作为这台设备的微信账号.
     */
    public static void doLogin(Activity act, LoginListener listener) {
        // Unlike a real WeChat log-in, which waits for the user to confirm in the WeChat app, this
        // stub always succeeds and never calls onCancel or onError.
        listener.onStart(act);
        SharedPreferences sp = prefs(act);
        int seq = sp.getInt("login_seq", 0) + 1;
        sp.edit().putInt("login_seq", seq).apply();
        String code = account(act) + "-" + seq;
        System.out.println("WeChat login (appid " + WXExternal.getInstance(act).getString("fzwx_share_appid_key") + "): code=" + code);
        main(() -> listener.onSuccess(new WeChatUser(code)));
    }

    /** 本机的微信账号: "wx-" + 设备id (首次生成后保存) */
    public static String account(Context ctx) {
        SharedPreferences sp = prefs(ctx);
        String id = sp.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            sp.edit().putString("device_id", id).apply();
        }
        return "wx-" + id;
    }

    public static void shareText(Activity act, String scene, String text, ShareListener l) {
        shared(act, "scene=" + scene + " text=" + text, l);
    }

    public static void shareImage(Activity act, String scene, String imagePath, ShareListener l) {
        if (!new File(imagePath).isFile()) {
            main(() -> l.onError(new FileNotFoundException(imagePath)));
            return;
        }
        shared(act, "scene=" + scene + " image=" + imagePath, l);
    }

    public static void shareWeb(Activity act, String scene, String url, String title, String description, Bitmap thumb, ShareListener l) {
        shared(act, "scene=" + scene + " web=" + url + " title=" + title + " description=" + description, l);
    }

    /** 分享小程序(只能分享给好友) */
    public static void shareMini(Activity act, String userName, String path, int miniprogramType, String webpageUrl,
                                 String title, String description, Bitmap thumb, ShareListener l) {
        shared(act, "scene=" + SCENE_FRIEND + " mini=" + userName + " path=" + path + " type=" + miniprogramType
                + " web=" + webpageUrl + " title=" + title + " description=" + description, l);
    }

    /** 唤起小程序: onStart, 然后 onMiniResponse(本机账号) */
    public static void launchMini(Activity act, String userName, String path, int miniprogramType, LanunchMiniListener l) {
        main(() -> {
            l.onStart(act);
            System.out.println("WeChat launch mini-program " + userName + " path=" + path + " type=" + miniprogramType);
            l.onMiniResponse(account(act));
        });
    }

    private static void shared(Activity act, String line, ShareListener l) {
        main(() -> {
            l.onStart(act);
            System.out.println("WeChat share " + line);
            l.onSuccess();
        });
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getApplicationContext().getSharedPreferences("fz_wechat", Context.MODE_PRIVATE);
    }

    private static void main(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
