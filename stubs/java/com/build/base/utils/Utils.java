// Stand-in for the maker's base library (not published): clipboard, links opened in other apps, installed-app check.
package com.build.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

public class Utils {

    public static void copyString(String text, Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getClipboardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) return "";
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    /** 系统浏览器（或能打开此链接的应用）打开 */
    public static void jumpSystem(Activity act, String url) {
        view(act, url, "没有可以打开此链接的应用");
    }

    /** 加QQ群，key 为群的加群key */
    public static void joinQQClub(Activity act, String key) {
        joinQQClubUrl(act, "mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key);
    }

    public static void joinQQClubUrl(Activity act, String url) {
        view(act, url, "请先安装QQ");
    }

    /** QQ聊天 */
    public static void jumpQQFriend(Activity act, String qq) {
        jumpQQFriendUrl(act, "mqqwpa://im/chat?chat_type=wpa&uin=" + qq);
    }

    public static void jumpQQFriendUrl(Activity act, String url) {
        view(act, url, "请先安装QQ");
    }

    public static boolean isInstallApp(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void view(Activity act, String url, String notFound) {
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(act, notFound, Toast.LENGTH_SHORT).show();
        }
    }
}
