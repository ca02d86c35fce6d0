/*
 * Robolectric tests of the main screen: main() logs in and starts MainActivity, and the tests then
 * send package-change broadcasts and back presses to it. Results are read from the User store, the
 * WebView shadow and the latest dialog. refetchedOn writes the marker "old" into the stored share
 * packages before each broadcast, so a different groupAppKeyID afterwards shows that the packages
 * were fetched again.
 */
package com.evnelio.wuguibao.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.webkit.WebView;

import com.evnelio.wuguibao.AppTestBase;
import com.evnelio.wuguibao.R;
import com.evnelio.wuguibao.app.helper.AndroidJsHelper;
import com.evnelio.wuguibao.app.interfaces.WZConstant;
import com.evnelio.wuguibao.app.mvp.model.SharePkgModel;
import com.evnelio.wuguibao.app.sp.User;
import com.evnelio.wuguibao.app.ui.activity.MainActivity;
import com.evnelio.wuguibao.app.ui.dialog.ExitAppDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import fz.build.security.util.AesEncryptionUtil;
import webexpand.ExpandJsHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends AppTestBase {

    /**
     * Logs in, settles and throws away the intent nextStarted returns, so later checks only see
     * intents that the main screen itself starts.
     */
    private ActivityController<MainActivity> main() {
        login();
        settle();
        nextStarted();
        return start(MainActivity.class);
    }

    /** Marks the stored share packages, sends the broadcast the system would, and tells whether they were fetched again. */
    private boolean refetchedOn(Intent broadcast) {
        SharePkgModel old = new SharePkgModel();
        old.groupAppKeyID = "old";
        User.get().setPkgs(old);
        app.sendBroadcast(broadcast);
        settle();
        // A refetch replaces the whole stored SharePkgModel, so any key other than the marker
        // written above counts as a new fetch.
        return !"old".equals(User.get().getPkgObj().groupAppKeyID);
    }

    @Test
    public void installedAppMakesMainFetchSharePackagesAgain() {
        ActivityController<MainActivity> c = main();
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        // The package is installed in the shadow package manager first, so it is already known
        // when the ADDED broadcast arrives.
        shadowOf(app.getPackageManager()).installPackage(wx);
        assertTrue(refetchedOn(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tencent.mm"))));
        // Decrypts the refreshed key with the service key and IV; the result must be "wx" followed
        // by exactly 16 lowercase hex digits.
        String appId = AesEncryptionUtil.decrypt(User.get().getPkgObj().groupAppKeyID, WZConstant.Service_Key, WZConstant.Service_KeyIv);
        assertTrue(appId.matches("wx[0-9a-f]{16}"));

        assertTrue(refetchedOn(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.tencent.mm"))));
        // An ADDED broadcast with no package: data URI does not cause a refetch.
        assertFalse(refetchedOn(new Intent(Intent.ACTION_PACKAGE_ADDED)));
        c.pause().stop().destroy();
        // Once the activity is destroyed, the same broadcast no longer refetches.
        assertFalse(refetchedOn(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.tencent.mm"))));
    }

    @Test
    public void backAsksThePageOrConfirmsLeavingOnMineTab() {
        MainActivity a = main().get();
        WebView web = a.findViewById(R.id.home_web);
        a.onBackPressed();
        settle(200);
        // On the starting tab, back goes to the page as a javascript:exitApp() call and the
        // activity stays open.
        assertEquals("javascript:exitApp()", shadowOf(web).getLastEvaluatedJavascript());
        assertFalse(a.isFinishing());

        ((AndroidJsHelper) shadowOf(web).getJavascriptInterface(ExpandJsHelper.JS_NAME)).bottomSwitch(3, 50);
        // bottomSwitch(3, 50) moves to the mine tab. Back there opens an ExitAppDialog: cancel
        // closes it without finishing, and ok finishes the activity.
        settle();
        a.onBackPressed();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ExitAppDialog && d.isShowing());
        d.findViewById(R.id.dlg_cancel).performClick();
        assertFalse(d.isShowing() || a.isFinishing());
        a.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_ok).performClick();
        assertTrue(a.isFinishing());
    }
}
