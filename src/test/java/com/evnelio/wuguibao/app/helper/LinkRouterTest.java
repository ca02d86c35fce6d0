/*
 * Tests how H5UrlJumpHelper turns link strings into screens or page actions. go empties the queue
 * of started activities, routes one link from a given screen, runs the main looper once and
 * returns the next started intent, so null means the link started nothing. The first test maps
 * scheme links and web links to screens with their extras, and checks that a scheme link arriving
 * from outside relaunches through the splash screen. The second covers links that act on the home
 * page or the clipboard, malformed links and a null activity.
 */
package com.evnelio.wuguibao.app.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.evnelio.wuguibao.AppTestBase;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.ui.activity.ChatActivity;
import com.evnelio.wuguibao.app.ui.activity.ImportArtVidWebActivity;
import com.evnelio.wuguibao.app.ui.activity.LoginActivity;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.activity.RankActivity;
import com.evnelio.wuguibao.app.ui.activity.SignActivity;
import com.evnelio.wuguibao.app.ui.activity.SplashActivity;
import com.evnelio.wuguibao.app.ui.activity.UriSchemeActivity;
import com.evnelio.wuguibao.app.ui.activity.WebContentActivity;
import com.evnelio.wuguibao.app.ui.activity.tixian.TiXianAcivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LinkRouterTest extends AppTestBase {

    private Intent go(Activity act, String url) {
        while (nextStarted() != null) ;
        H5UrlJumpHelper.jumpTo(act, url);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return nextStarted();
    }

    private String screen(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void linksOpenScreensAndSchemeEntryRelaunches() {
        Activity main = start(MainActivity.class).get();
        // The same routing is reachable from page script through the bridge's jumpTo on the home
        // WebView.
        WebView home = main.findViewById(R.id.home_web);
        ((AndroidJsHelper) shadowOf(home).getJavascriptInterface("android")).jumpTo("renrenkan://tixian_");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(TiXianAcivity.class.getName(), screen(nextStarted()));
        Intent web = go(main, "https://news.example/a.html");
        assertEquals(WebContentActivity.class.getName(), screen(web));
        assertEquals("https://news.example/a.html", web.getStringExtra("url"));
        assertEquals(SignActivity.class.getName(), screen(go(main, "wuguibao://sign_")));
        assertEquals(RankActivity.class.getName(), screen(go(main, "renrenkan://rank")));
        // The text after the underscore is parsed as an int extra, here index 2.
        assertEquals(2, go(main, "renrenkan://incomeIndex_2").getIntExtra("index", 0));
        // openWeb_ carries JSON whose url, title and hide fields become extras.
        Intent open = go(main, "renrenkan://openWeb_{\"url\":\"https://h5.example/p\",\"title\":\"活动\",\"hide\":true}");
        assertEquals("活动", open.getStringExtra("title"));
        assertTrue(open.getBooleanExtra("hide", false));
        assertEquals("隐私协议", go(main, "renrenkan://xieyi_https://h5.example/xy").getStringExtra("title"));
        // wechatInfo_ splits on @@ into a title and a link; the bad-link list shows that a title
        // with no @@ starts nothing.
        Intent chat = go(main, "renrenkan://wechatInfo_客服@@https://h5.example/kf");
        assertEquals(ChatActivity.class.getName(), screen(chat));
        assertEquals("https://h5.example/kf", chat.getStringExtra("link"));
        assertEquals(ImportArtVidWebActivity.class.getName(), screen(go(main, "renrenkan://import:{\"url\":\"https://v.example\"}")));
        // The deeplink: prefix is stripped and the rest is opened with a generic ACTION_VIEW
        // intent.
        Intent deep = go(main, "deeplink:https://item.taobao.com/item.htm?id=1");
        assertEquals(Intent.ACTION_VIEW, deep.getAction());
        assertEquals("https://item.taobao.com/item.htm?id=1", deep.getDataString());

        // A scheme link opened from outside must restart at the splash screen and finish the entry
        // activity.
        Activity entry = Robolectric.buildActivity(UriSchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("wuguibao://tixian_"))).setup().get();
        assertEquals(SplashActivity.class.getName(), screen(nextStarted()));
        assertTrue(entry.isFinishing());
    }

    @Test
    public void switchesCopiesAndIgnoresBadLinks() {
        Activity main = start(MainActivity.class).get();
        WebView home = main.findViewById(R.id.home_web);
        Activity web = start(WebContentActivity.class, new Intent(app, WebContentActivity.class).putExtra("url", "https://h5.example/x")).get();
        // A tab switch from a web page starts no screen: it runs select_tab on the home WebView
        // and finishes the web screen.
        assertNull(go(web, "renrenkan://bottomSwitch_2"));
        assertEquals("javascript:select_tab(2)", shadowOf(home).getLastEvaluatedJavascript());
        assertTrue(web.isFinishing());
        // html_router_home_ forwards the rest of the link as script to the home WebView.
        assertNull(go(main, "renrenkan://html_router_home_javascript:goDetail(5)"));
        assertEquals("javascript:goDetail(5)", shadowOf(home).getLastEvaluatedJavascript());
        assertNull(go(main, "renrenkan://copyContent_ABC123"));
        assertEquals("ABC123", com.build.base.utils.Utils.getClipboardContent(app));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Each of these must start nothing, and the main screen must stay open afterwards.
        for (String bad : new String[]{"", "renrenkan://nothing_here", "renrenkan://openWeb_{bad", "renrenkan://openWeb_",
                "renrenkan://incomeIndex_x", "renrenkan://wechatInfo_onlytitle", "renrenkan://myApprentice"}) {
            assertNull(bad, go(main, bad));
        }
        assertFalse(main.isFinishing());
        assertEquals("5", go(main, "renrenkan://baskIncome_5").getStringExtra("money"));
        assertEquals(LoginActivity.class.getName(), screen(go(main, "renrenkan://login_x")));
        // Links in other apps' schemes fall through to ACTION_VIEW, with the link as the intent
        // data.
        assertEquals("mqqwpa://im/chat?uin=1", go(main, "mqqwpa://im/chat?uin=1").getDataString());
        Intent unknown = go(main, "someapp://open");
        assertEquals(Intent.ACTION_VIEW, unknown.getAction());
        assertEquals("someapp://open", unknown.getDataString());
        // A null activity must be ignored without starting anything or throwing.
        H5UrlJumpHelper.jumpTo(null, "renrenkan://tixian_");
        assertNull(nextStarted());
    }
}
