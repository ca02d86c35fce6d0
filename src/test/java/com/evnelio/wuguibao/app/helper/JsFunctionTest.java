/*
 * Tests the bridge's sharing, image-saving and mini-program calls. WeChat requests are observed as
 * text written to standard output. captureWeChat tees System.out into a buffer before each test
 * and restore puts the real stream back. shared lets the looper run, then returns and clears what
 * was written. The first test walks a logged-in user through each call. The second checks that
 * malformed data, unknown function names and a denied storage permission lead to no share and no
 * saved file.
 */
package com.evnelio.wuguibao.app.helper;

import android.Manifest;
import android.app.Dialog;
import android.webkit.WebView;

import com.evnelio.wuguibao.AppTestBase;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.dialog.WXShareDialog;
import com.evnelio.wuguibao.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;

import fz.build.security.util.MD5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JsFunctionTest extends AppTestBase {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";
    private static final String MINI = "{\"userName\":\"gh_wgb\",\"miniPath\":\"pages/index\",\"webpageUrl\":\"https://h5.example/m\",\"title\":\"小程序\"}";
    /**
     * Holds everything printed since the last shared call; it is reset there, so each assert sees
     * only its own call's output.
     */
    private final ByteArrayOutputStream wechat = new ByteArrayOutputStream();
    private PrintStream stdout;
    private WebView home;

    @Before
    public void captureWeChat() {
        stdout = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                // Each byte goes to both the buffer and the original stream, so test output still
                // appears in the console.
                wechat.write(b);
                stdout.write(b);
            }
        }, true));
    }

    @After
    public void restore() {
        System.setOut(stdout);
    }

    private AndroidJsHelper bridge() {
        home = start(MainActivity.class).get().findViewById(R.id.home_web);
        return (AndroidJsHelper) shadowOf(home).getJavascriptInterface("android");
    }

    private String shared() {
        settle(300);
        String s = wechat.toString();
        wechat.reset();
        return s;
    }

    @Test
    public void pageSharesSavesAndLaunchesMiniPrograms() {
        login();
        AndroidJsHelper js = bridge();
        js.nativeShare("{\"title\":\"标题\",\"text\":\"快来看\",\"url\":\"https://h5.example/s\",\"isArtVideo\":true}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WXShareDialog && dialog.isShowing());
        // Picking the WeChat target must close the dialog, share the text and link, then report
        // the click back to the page as a detailShareClick script call.
        dialog.findViewById(R.id.share_wx).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(shared().contains("WeChat share scene=weixin text=快来看 https://h5.example/s"));
        assertTrue(shadowOf(home).getLastEvaluatedJavascript().matches("javascript:detailShareClick\\('[\\w\\\\]+','weixin'\\)"));
        settle();
        // After settling, the first article share is expected to be recorded for the user.
        assertTrue(User.get().isFirstShareArt());

        js.platformShare("{\"shareTarget\":\"weixintmline\",\"title\":\"标题\",\"text\":\"描述\",\"url\":\"https://h5.example/p\"}");
        assertTrue(shared().contains("WeChat share scene=weixintmline web=https://h5.example/p title=标题 description=描述"));
        // This share points at an image URL on the test server, so it needs a full settle for the
        // download before its output is read.
        js.platformShare("{\"shareTarget\":\"weixin\",\"image\":\"" + server.url() + "/img/poster.png\",\"url\":\"https://h5.example/p\"}");
        settle();
        assertTrue(shared().contains("WeChat share scene=weixin image="));
        js.shareBase64Img("weixin", "data:image/png;base64," + PNG);
        String img = shared();
        assertTrue(img.matches("(?s).*WeChat share scene=weixin image=.*\\.jpg.*"));
        js.saveBase64Image(PNG);
        settle(100);
        // The saved file is named by the MD5 of the base64 string plus .jpg, and must hold more
        // than 60 bytes.
        assertTrue(new File(FileUtils.getSDCardPath(), MD5Utils.md5(PNG) + ".jpg").length() > 60);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        js.saveHttpImage(server.url() + "/img/saved.png");
        settle();
        // The folder must now hold exactly two files, the base64 save and the downloaded image, so
        // it must start this test empty.
        assertEquals(2, new File(FileUtils.getSDCardPath()).list().length);
        js.shareMiniProgram(MINI);
        assertTrue(shared().contains("WeChat share scene=weixin mini=gh_wgb path=pages/index"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        js.launchMiniProgram(MINI);
        assertTrue(shared().contains("WeChat launch mini-program gh_wgb path=pages/index"));
        assertTrue(shadowOf(home).getLastEvaluatedJavascript().startsWith("javascript:detailShareClick("));
    }

    @Test
    public void badDataUnknownFunctionsAndNoStorageShareNothing() {
        AndroidJsHelper js = bridge();
        js.invoke("{\"name\":\"noSuchFunction\",\"data\":\"x\"}");
        js.nativeShare("{bad json");
        js.platformShare("");
        js.shareBase64Img("weixin", "!!not base64!!");
        js.shareMiniProgram("[1,2]");
        js.launchMiniProgram("");
        assertEquals("", shared());
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof WXShareDialog));
        // With a shareTarget given, nativeShare skips the choice dialog and shares at once.
        js.nativeShare("{\"shareTarget\":\"weixin\",\"text\":\"直接分享\"}");
        assertTrue(shared().contains("WeChat share scene=weixin text=直接分享"));
        // Once storage permissions are denied, neither a share nor a save may happen; the altered
        // payload gives a file name of its own.
        shadowOf(app).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        js.nativeShare("{\"shareTarget\":\"weixin\",\"text\":\"无权限\"}");
        js.saveBase64Image(PNG + "A");
        assertEquals("", shared());
        assertFalse(new File(FileUtils.getSDCardPath(), MD5Utils.md5(PNG + "A") + ".jpg").exists());
    }
}
