/*
 * Tests the JavaScript interface that the home WebView registers as "android", calling its methods
 * directly as page script would. The logged-in test covers state reads, stored values, tab
 * switching, encryption, the clipboard, the loading dialog, and an APK download followed by an
 * install. The logged-out test covers defaults, bad ciphertext, and downloads that are rejected or
 * fail. It also checks that a bridge on another site's page can neither read nor change stored
 * values.
 */
package com.evnelio.wuguibao.app.helper;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;

import com.evnelio.wuguibao.AppTestBase;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.activity.WebContentActivity;
import com.evnelio.wuguibao.app.widget.loadding.UILoad;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import fz.build.security.util.AesEncryptionUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsBridgeTest extends AppTestBase {
    private WebView home;

    /**
     * Starts a fresh main screen and keeps its WebView in home, so later asserts can read the last
     * script it evaluated.
     */
    private AndroidJsHelper bridge() {
        home = start(MainActivity.class).get().findViewById(R.id.home_web);
        return (AndroidJsHelper) shadowOf(home).getJavascriptInterface("android");
    }

    @Test
    public void pageReadsStateStoresSendsCryptsCopiesLoadsAndDownloads() {
        String uid = login();
        AndroidJsHelper js = bridge();
        assertTrue(js.isLogin());
        assertEquals(uid, js.getUid());
        js.putString("h5_key", "值");
        js.putInt("h5_num", 7);
        js.putBool("h5_flag", true);
        assertEquals("值", js.getString("h5_key", ""));
        assertEquals(7, js.getInt("h5_num", 0));
        assertTrue(js.getBool("h5_flag", false));
        // A bottom-switch action with index 2 is expected to reach the page as select_tab(2) once
        // the looper runs.
        js.sendActionForInt("act_bottom_switch", new String[]{"index"}, new int[]{2});
        settle(100);
        assertEquals("javascript:select_tab(2)", shadowOf(home).getLastEvaluatedJavascript());
        String secret = js.encrypt("{\"uid\":\"" + uid + "\"}");
        // Encryption must be deterministic and keyed by WZConstant.Key and KeyIv, since two
        // separate calls are compared for equality.
        assertEquals(secret, AesEncryptionUtil.encrypt("{\"uid\":\"" + uid + "\"}", WZConstant.Key, WZConstant.KeyIv));
        assertEquals("{\"uid\":\"" + uid + "\"}", js.decrypt(secret));
        assertEquals(User.get().getPkgObj().groupAppKeyID, js.getAppKeyId("weixin"));
        // With the flag false, the id is expected to be wx plus sixteen lowercase hex digits,
        // unlike the group key id above.
        assertTrue(js.getAppKeyId("weixin", false).matches("wx[0-9a-f]{16}"));
        js.copyText("邀请码 A1B2");
        settle(100);
        assertEquals("邀请码 A1B2", js.getClipboardContent());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        js.showLoad("加载中");
        Dialog load = ShadowDialog.getLatestDialog();
        assertTrue(load instanceof UILoad && load.isShowing());
        js.dismissLoad();
        assertFalse(load.isShowing());
        while (nextStarted() != null) ;
        // The started queue was emptied just before this call, so the install intent checked below
        // is the first one queued after the download.
        js.downloadApk(server.url() + "/download/wuguibao.apk");
        settle();
        File[] apks = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles((d, n) -> n.endsWith(".apk"));
        assertEquals(1, apks.length);
        assertTrue(apks[0].length() > 0);
        Intent install = nextStarted();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void loggedOutStateBadCipherFailedDownloadAndOtherSites() {
        AndroidJsHelper js = bridge();
        assertFalse(js.isLogin());
        assertEquals("", js.getUid());
        assertFalse(js.isNewUser());
        assertEquals("", js.newUserReward());
        assertEquals("默认", js.getString("never_put", "默认"));
        assertNull(js.decrypt("not a cipher"));
        // Page encryption must not use the service key pair, so its ciphertext differs from what
        // that pair would produce.
        assertNotEquals(js.encrypt("a"), AesEncryptionUtil.encrypt("a", WZConstant.Service_Key, WZConstant.Service_KeyIv));
        js.dismissLoad();
        // An empty URL and a foreign host are both expected to be dropped silently, with no toast;
        // only the reachable-looking loopback URL goes on to fail and toast.
        js.downloadApk("");
        js.downloadApk("https://apps.other.net/app.apk");
        settle(100);
        assertEquals(0, ShadowToast.shownToastCount());
        js.downloadApk("http://127.0.0.1:1/app.apk");
        settle();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        File[] apks = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles((d, n) -> n.endsWith(".apk"));
        assertEquals(0, apks == null ? 0 : apks.length);

        // A value stored directly must stay hidden from the other site's bridge, and that bridge's
        // writes must not reach the user store.
        User.get().putString("h5_key", "值");
        WebView web = start(WebContentActivity.class, new Intent(app, WebContentActivity.class)
                .putExtra("url", "https://news.other.net/a.html")).get().findViewById(R.id.webcontent_web);
        js = (AndroidJsHelper) shadowOf(web).getJavascriptInterface("android");
        assertEquals("默认", js.getString("h5_key", "默认"));
        js.putString("h5_key", "改");
        js.putInt("h5_num", 7);
        assertEquals("值", User.get().getString("h5_key", ""));
        assertEquals(0, User.get().getInt("h5_num", 0));
    }
}
