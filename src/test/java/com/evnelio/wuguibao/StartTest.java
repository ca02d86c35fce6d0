/*
 * Robolectric tests of the launch path from the splash screen to the main screen. They check that
 * a logged-out start lands on the main screen with the login prompt dialog. They check that a
 * logged-in start leaves getAllApp non-null and shows no such prompt. They also check that an
 * unreachable config address, or no network, still moves on and reports through the config error
 * callback.
 */
package com.evnelio.wuguibao;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.evnelio.wuguibao.app.bean.AppCfg;
import com.evnelio.wuguibao.app.callback.BaseHttpCall;
import com.evnelio.wuguibao.app.http.CustomHttpReq;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.activity.SplashActivity;
import com.evnelio.wuguibao.app.ui.dialog.NoLoginDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void loggedOutStartGoesToMainAndAsksToLogIn() {
        start(SplashActivity.class);
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        start(MainActivity.class, main);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NoLoginDialog && dialog.isShowing());
    }

    @Test
    public void loggedInStartFetchesAllAppAndRefreshesData() {
        login();
        // Discards the launch queued during login, so the next check sees only the splash screen's
        // own launch.
        nextStarted();
        start(SplashActivity.class);
        assertNotNull(User.get().getAllApp());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        start(MainActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof NoLoginDialog));
    }

    @Test
    public void failedOrOfflineConfigRequestStillLeadsOn() {
        // Points requests at loopback port 1, where nothing listens, so the config request fails.
        System.setProperty("stub.server", "http://127.0.0.1:1");
        start(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        // With no active network the error callback is expected synchronously: told[0] is checked
        // straight after the call, with no settling.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        boolean[] told = {false};
        CustomHttpReq.getAppCfg(new BaseHttpCall.AppConfig() {
            @Override
            public void cfgSuccess(AppCfg bean) {
            }

            @Override
            public void cfgError() {
                told[0] = true;
            }
        });
        assertTrue(told[0]);
    }
}
