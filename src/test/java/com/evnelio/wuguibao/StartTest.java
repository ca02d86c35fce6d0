package com.evnelio.wuguibao;

import android.app.Dialog;
import android.content.Intent;

import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.activity.SplashActivity;
import com.evnelio.wuguibao.app.ui.dialog.NoLoginDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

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
        nextStarted();
        start(SplashActivity.class);
        assertNotNull(User.get().getAllApp());
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        start(MainActivity.class);
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof NoLoginDialog));
    }
}
