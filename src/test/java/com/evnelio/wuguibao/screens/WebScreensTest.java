/*
 * Robolectric tests for the in-app web pages: the plain web content activity and the import page
 * that uploads an article or video link. The shadow WebView loads nothing by itself, so pageLoaded
 * plays the page. It reports a title to the chrome client and a finished load to the web view
 * client. The tests then settle the looper before checking the toolbar, the loading view and the
 * error view. Import pages take their settings as a JSON string in the json extra. The bridge test
 * calls the page interface registered as android directly, as page script would.
 */
package com.evnelio.wuguibao.screens;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnelio.wuguibao.AppTestBase;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.helper.AndroidJsHelper;
import com.evnelio.wuguibao.app.ui.activity.ImportArtVidWebActivity;
import com.evnelio.wuguibao.app.ui.activity.WebContentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static com.evnelio.wuguibao.screens.RankIncomeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebScreensTest extends AppTestBase {

    /** The page finished loading (and told its title), as the WebView would report it. */
    static void pageLoaded(WebView web, String title) {
        ShadowWebView s = shadowOf(web);
        // A null title skips onReceivedTitle and leaves the title the activity already shows.
        // onPageFinished receives the last loaded URL, so this must run after the activity has
        // loaded one.
        if (title != null) s.getWebChromeClient().onReceivedTitle(web, title);
        s.getWebViewClient().onPageFinished(web, s.getLastLoadedUrl());
    }

    /**
     * Starts the import activity with the given JSON in its json extra and returns the created
     * instance.
     */
    private ImportArtVidWebActivity importPage(String json) {
        return start(ImportArtVidWebActivity.class, new Intent(app, ImportArtVidWebActivity.class).putExtra("json", json)).get();
    }

    @Test
    public void webPageLoadsTheUrlTakesThePageTitleAndGoesBack() {
        String url = server.url() + "/wuguibao/web/help/index.html";
        WebContentActivity a = start(WebContentActivity.class, new Intent(app, WebContentActivity.class).putExtra("url", url)).get();
        WebView web = a.findViewById(R.id.webcontent_web);
        // The url extra is loaded unchanged, the JS bridge is registered under the name android,
        // and mixed content is never allowed.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof AndroidJsHelper);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // The page's own title replaces the toolbar title once the load finishes, and the loading
        // view is hidden.
        pageLoaded(web, "帮助中心");
        settle(100);
        assertEquals("帮助中心", text(a, R.id.toolbar_title));
        assertEquals(View.GONE, a.findViewById(R.id.web_loading).getVisibility());
        // The shadow WebView has no back history here, so back finishes the activity instead of
        // going back a page.
        a.onBackPressed();
        settle(100);
        assertTrue(a.isFinishing());
    }

    @Test
    public void importPageUploadsAWeChatArticle() {
        login();
        // nanoTime makes the URL new on each run, so the server has not seen it and the first
        // upload succeeds; the import test further down shows that a repeat is refused.
        String url = "https://mp.weixin.qq.com/s?__biz=MzA" + System.nanoTime();
        ImportArtVidWebActivity a = importPage("{\"url\":\"" + url + "\",\"type\":\"gongzhonghao\",\"title\":\"导入文章\"}");
        WebView web = a.findViewById(R.id.webcontent_web);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("导入文章", text(a, R.id.toolbar_title));
        // The upload button stays hidden until the page has finished loading.
        assertEquals(View.GONE, a.findViewById(R.id.import_startupload).getVisibility());
        pageLoaded(web, null);
        settle(100);
        a.findViewById(R.id.import_startupload).performClick();
        settle();
        // A successful upload shows a toast and closes the page.
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void webPageWithoutUrlClosesAndAFailedLoadOffersAReload() {
        // Without a url extra the activity shows a toast and finishes at once.
        WebContentActivity a = start(WebContentActivity.class).get();
        assertEquals("url为空", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        String url = server.url() + "/wuguibao/web/rule/index.html";
        a = start(WebContentActivity.class, new Intent(app, WebContentActivity.class).putExtra("url", url).putExtra("title", "规则")).get();
        WebView web = a.findViewById(R.id.webcontent_web);
        // An error reported before the page finishes makes the error view visible. The toolbar
        // keeps the title from the intent rather than the title of the error page.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        pageLoaded(web, "网页无法打开");
        settle(100);
        assertEquals("规则", text(a, R.id.toolbar_title));
        assertEquals(View.VISIBLE, a.findViewById(R.id.main_weberr).getVisibility());
        // Tapping the error view loads the same URL again and shows a dialog while it loads.
        a.findViewById(R.id.main_weberr).performClick();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A second failed load must still dismiss that dialog.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        pageLoaded(web, null);
        settle(100);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
        // A reload that finishes with no error hides the error view.
        a.findViewById(R.id.main_weberr).performClick();
        pageLoaded(web, null);
        settle(100);
        assertEquals(View.GONE, a.findViewById(R.id.main_weberr).getVisibility());
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void importRefusesRepeatsNonHttpLinksAndPagesThatAreNoArticle() {
        login();
        // The id is nanoTime modulo 10^10, padded to ten digits. For example, 123456789012345
        // gives v6789012345. The same video URL therefore serves as new for the first row and as a
        // repeat for the second.
        String video = "https://v.qq.com/x/page/" + String.format("v%010d", System.nanoTime() % 10000000000L) + ".html";
        // Each row holds a URL, a type and the toast expected after tapping upload. The rows run
        // in order, so the repeat row depends on the first one having uploaded.
        String[][] cases = {{video, "txvideo", "上传成功"}, {video, "txvideo", "这篇文章已经上传过了"},
                {"ftp://files.example/a.mp4", "other", "链接无效"}};
        for (String[] c : cases) {
            // After Java and JSON unescaping, the regulars entry reads (\w+)://(\S+). The third
            // row's ftp link matches it, yet it must still be refused.
            ImportArtVidWebActivity a = importPage("{\"url\":\"" + c[0] + "\",\"type\":\"" + c[1]
                    + "\",\"title\":\"导入\",\"regulars\":[\"(\\\\w+)://(\\\\S+)\"]}");
            pageLoaded(a.findViewById(R.id.webcontent_web), null);
            settle(100);
            a.findViewById(R.id.import_startupload).performClick();
            settle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        // A profile page under the gongzhonghao type is not an article, so the upload button stays
        // hidden after the load.
        ImportArtVidWebActivity a = importPage("{\"url\":\"https://mp.weixin.qq.com/mp/profile\",\"type\":\"gongzhonghao\"}");
        pageLoaded(a.findViewById(R.id.webcontent_web), null);
        settle(100);
        assertEquals(View.GONE, a.findViewById(R.id.import_startupload).getVisibility());
        // With type other, a URL that the regulars pattern v=(\w+) matches makes the upload button
        // visible.
        a = importPage("{\"url\":\"https://v.other.net/p?v=abc\",\"type\":\"other\",\"regulars\":[\"v=(\\\\w+)\"]}");
        pageLoaded(a.findViewById(R.id.webcontent_web), null);
        settle(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.import_startupload).getVisibility());
    }

    @Test
    public void pageBridgeSetsTitleRightButtonColoursAndHidesTheToolbar() {
        WebContentActivity a = start(WebContentActivity.class, new Intent(app, WebContentActivity.class)
                .putExtra("url", server.url() + "/wuguibao/web/task/index.html")).get();
        WebView web = a.findViewById(R.id.webcontent_web);
        AndroidJsHelper js = (AndroidJsHelper) shadowOf(web).getJavascriptInterface("android");
        js.setTitle("任务中心");
        // setRightTitle takes a label and a script. Tapping the right button then evaluates that
        // script as a javascript: URL, as the assert after the click shows.
        js.setRightTitle("规则", "showRules()");
        // Two colours give the toolbar a GradientDrawable background and make the right button's
        // text white.
        js.barColors("{\"colors\":[\"#ff6a00\",\"#ee0979\"]}");
        settle(100);
        assertEquals("任务中心", text(a, R.id.toolbar_title));
        TextView right = a.findViewById(R.id.toolbar_right);
        assertEquals(Color.WHITE, right.getCurrentTextColor());
        assertTrue(a.findViewById(R.id.toolbar_root).getBackground() instanceof GradientDrawable);
        right.performClick();
        assertEquals("javascript:showRules()", shadowOf(web).getLastEvaluatedJavascript());
        js.hideToolbar();
        settle(100);
        assertEquals(View.GONE, a.findViewById(R.id.base_toolbar).getVisibility());
        // goBack with no page history finishes the activity.
        js.goBack();
        settle(100);
        assertTrue(a.isFinishing());
    }
}
