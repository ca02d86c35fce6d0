/*
 * Tests the chain of dialogs that MainActivity shows after its page finishes loading, driven by
 * the stored AllAppModel: the update dialog, then the activity dialog, then each words alert in
 * turn. openMain stores the model, starts the activity and calls onPageFinished by hand. close
 * checks that the top dialog is of the expected class and showing, clicks a button and checks that
 * the dialog closed. A bind-mobile prompt, or choosing to update, ends the chain early.
 */
package com.evnelio.wuguibao.main;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.evnelio.wuguibao.AppTestBase;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.helper.AllAppHelper;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.mvp.model.AllAppModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.activity.SignActivity;
import com.evnelio.wuguibao.app.ui.activity.tixian.BindMobileActivity;
import com.evnelio.wuguibao.app.ui.dialog.ActivitysDialog;
import com.evnelio.wuguibao.app.ui.dialog.AppUpdateDialog;
import com.evnelio.wuguibao.app.ui.dialog.NotifyConfigDailog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PopChainTest extends AppTestBase {

    /** Stores the allApp data, opens the main screen and lets its page finish loading. */
    private void openMain(AllAppModel m) {
        User.get().setAllApp(m);
        MainActivity a = start(MainActivity.class).get();
        WebView web = a.findViewById(R.id.home_web);
        // The page never loads in the test, so the chain is started by calling the WebViewClient's
        // onPageFinished directly.
        shadowOf(web).getWebViewClient().onPageFinished(web, web.getUrl());
        settle(1200);
    }

    private AllAppModel withUpdateAndWords() {
        AllAppModel m = User.get().getAllApp();
        m.new_version = "9.9.9";
        m.is_download = true;
        // Two alerts are added and only the second has dismiss set; the test shows that back
        // leaves the first open and closes the second.
        for (int i = 0; i < 2; i++) {
            AllAppModel.WordsAlert w = new AllAppModel.WordsAlert();
            w.content = "公告" + i;
            w.dismiss = i == 1;
            m.getWordsAlert().add(w);
        }
        return m;
    }

    private Dialog close(Class<?> cls, int button) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(cls.isInstance(d) && d.isShowing());
        // The clicked button must close the dialog at once; the settle afterwards lets the next
        // dialog in the chain appear.
        d.findViewById(button).performClick();
        assertFalse(d.isShowing());
        settle(400);
        return d;
    }

    @Test
    public void newUserChainShowsDialogsOneAfterAnother() {
        login();
        settle();
        nextStarted();
        openMain(withUpdateAndWords());
        // The title is built from new_version; closing the update dialog leaves isNewUser false.
        assertEquals("发现新版本 9.9.9", ((TextView) close(AppUpdateDialog.class, R.id.dlg_cancel).findViewById(R.id.dlg_title)).getText());
        assertFalse(User.get().isNewUser());
        // Clicking act_img starts SignActivity, sets isNewUser to true and sets guideNext to 1.
        close(ActivitysDialog.class, R.id.act_img);
        assertEquals(SignActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(User.get().isNewUser());
        assertEquals(1, User.get().getGuideNext());
        Dialog words = ShadowDialog.getLatestDialog();
        words.onBackPressed();
        // The first alert, whose dismiss is false, stays open on back.
        assertTrue(words.isShowing());
        assertEquals("公告0", ((TextView) close(NotifyConfigDailog.class, R.id.dlg_ok).findViewById(R.id.dlg_msg)).getText());
        words = ShadowDialog.getLatestDialog();
        assertEquals("公告1", ((TextView) words.findViewById(R.id.dlg_msg)).getText());
        words.onBackPressed();
        settle(400);
        assertFalse(words.isShowing());
        // The second alert closes on back, and it is still the latest dialog, so nothing follows
        // it.
        assertSame(words, ShadowDialog.getLatestDialog());
        // The chain clears both new_notices and wordsAlert in the stored model.
        assertTrue(User.get().getAllApp().getNew_notices().isEmpty() && User.get().getAllApp().getWordsAlert().isEmpty());
        assertNull(nextStarted());
    }

    @Test
    public void bindMobileOrChosenUpdateStopsTheChain() {
        login();
        // A sign-in followed by a fresh allApp fetch gives a model in which show_bind_mobile is
        // true.
        CustomHttpReq.newSignIn(null);
        settle();
        AllAppHelper.allApp((ok, msg, data) -> { });
        settle();
        nextStarted();
        AllAppModel m = withUpdateAndWords();
        assertTrue(m.show_bind_mobile);
        m.is_download = false;
        openMain(m);
        assertEquals(BindMobileActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog() instanceof NotifyConfigDailog);
        // With show_bind_mobile set and is_download false, BindMobileActivity starts, no words
        // alert appears and guideNext stays 0.
        assertEquals(0, User.get().getGuideNext());

        m.show_bind_mobile = false;
        m.is_download = true;
        openMain(m);
        while (nextStarted() != null) ;
        close(AppUpdateDialog.class, R.id.dlg_ok);
        settle(800);
        // Ok on the update dialog starts an APK install intent; the update dialog stays latest and
        // guideNext stays 0, so the chain goes no further.
        assertEquals("application/vnd.android.package-archive", nextStarted().getType());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppUpdateDialog);
        assertEquals(0, User.get().getGuideNext());
    }
}
