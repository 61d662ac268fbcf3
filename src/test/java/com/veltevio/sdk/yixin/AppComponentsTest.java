/*
 * Robolectric tests of the app's components as the manifest declares them: the application class,
 * the splash activity, the entry activity that receives messages delivered by YXOpenApi, and the
 * QQ login callback activity. Each test begins with TestSupport.newProcess, so SDK singletons are
 * cleared and the application's onCreate has run again. Results are read from shadows: the next
 * started activity, the latest toast and the finishing flag.
 */
package com.veltevio.sdk.yixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import com.zenlemex.shzh.cloudgame.yxapi.YXEntryActivity;

import im.yixin.gamesdk.activity.QQEntryActivity;
import im.yixin.gamesdk.util.ApiChecker;
import im.yixin.open.sdk.api.SendAuthToYX;
import im.yixin.open.sdk.api.SendMessageToYX;
import im.yixin.open.sdk.api.ShowYXMessageFromYX;
import im.yixin.open.sdk.api.YXOpenApi;
import im.yixin.util.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppComponentsTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
    }

    @Test
    public void appStartMarksTheApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YiXinApplication);
        // This runs after the class check, so the warning text comes from an onCreate of the real
        // application class.
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(ApiChecker.getInstance().apiWarnInfo().contains("YXApplication"));
    }

    @Test
    public void manifestHasWhatTheSdkNeeds() {
        // checkManifest returns one line per missing item, so the empty string means the INTERNET
        // permission, YX_GAME_ID and the entry activity are all present.
        assertEquals("", Util.checkManifest(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void splashSetsItsColourAndStartsTheGame() {
        Activity splash = Robolectric.buildActivity(YiXinSplashActivity.class).setup().get();
        // The decor view background is expected to be a ColorDrawable; any other drawable would
        // make this cast throw.
        assertEquals(Color.WHITE, ((ColorDrawable) splash.getWindow().getDecorView().getBackground()).getColor());
        // The splash does not name the game's class. It starts an implicit intent with this
        // action, the default category and its own package, then finishes itself.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals("com.veltevio.sdk.third.MAIN", next.getAction());
        assertTrue(next.hasCategory(Intent.CATEGORY_DEFAULT));
        assertEquals(splash.getPackageName(), next.getPackage());
        assertTrue(splash.isFinishing());
    }

    /** The YiXin app starts the entry activity with a message, after the game's init. */
    private YXEntryActivity deliverToEntry(Bundle message) {
        // A plain Activity plays the game, so TestSupport.init has an activity for onCreate and
        // initSdk before any message is delivered.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        TestSupport.init(game);
        YXOpenApi.deliver(RuntimeEnvironment.getApplication(), message);
        // deliver starts an activity on the application. That intent is then used to build the
        // entry activity, so the entry receives the message exactly as delivered.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(YXEntryActivity.class, started).setup().get();
    }

    @Test
    public void entryActivityToastsARefusedAuthAndFinishes() {
        SendAuthToYX.Resp refused = new SendAuthToYX.Resp();
        // The test treats -4 as a refusal: the entry shows the matching toast and finishes.
        refused.errCode = -4;
        YXEntryActivity entry = deliverToEntry(refused.toBundle());
        assertEquals("用户拒绝", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void entryActivityShowsASharedMessageAndStays() {
        SendMessageToYX.Req shared = new SendMessageToYX.Req();
        shared.message.title = "title";
        YXEntryActivity entry = deliverToEntry(shared.toBundle());
        // A shared message keeps the entry open, unlike an answer to an auth request.
        assertFalse(entry.isFinishing());
    }

    @Test
    public void entryActivityRelaunchesTheAppForAMessageFromYixin() {
        ShowYXMessageFromYX.Req show = new ShowYXMessageFromYX.Req();
        show.extInfo = "ext";
        YXEntryActivity entry = deliverToEntry(show.toBundle());
        // Idling the main looper lets any work the entry posted run before the started intent is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent relaunch = shadowOf(entry).getNextStartedActivity();
        assertEquals(YiXinSplashActivity.class.getName(), relaunch.getComponent().getClassName());
        // CLEAR_TOP is checked by bit mask, since other flags may be set as well.
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(entry.isFinishing());
    }

    @Test
    public void qqLoginCallbackStoresTheUrl() {
        // The view intent carries the callback URL. The activity stores it under qq_login_jump in
        // the yx_game_sdk preferences and finishes at once.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("yxgame://qq/login?code=1"));
        Activity qq = Robolectric.buildActivity(QQEntryActivity.class, view).setup().get();
        assertEquals("yxgame://qq/login?code=1", qq.getSharedPreferences("yx_game_sdk", Context.MODE_PRIVATE)
                .getString("qq_login_jump", null));
        assertTrue(qq.isFinishing());
    }
}
