// Stand-in for the maker's utility library (not published): opens a shop link in its app, else in the system browser.
package fz.build.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

public class ThirdAppLiveRoom {

    public static void openTaoBaoDetail(Activity act, String url) {
        String link = url.startsWith("http") ? url.replaceFirst("^https?://", "taobao://") : url;
        open(act, link, "com.taobao.taobao", url);
    }

    public static void openJingDongDetail(Activity act, String url) {
        open(act, url, "com.jingdong.app.mall", url);
    }

    public static void openPinDuoDuoDetail(Activity act, String url) {
        open(act, url, "com.xunmeng.pinduoduo", url);
    }

    public static void toSystemBrowser(Activity act, String url) {
        try {
            act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) { // no browser
        }
    }

    private static void open(Activity act, String link, String pkg, String url) {
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).setPackage(pkg);
        if (i.resolveActivity(act.getPackageManager()) != null) {
            act.startActivity(i);
        } else if (url.startsWith("http")) {
            toSystemBrowser(act, url);
        }
    }
}
