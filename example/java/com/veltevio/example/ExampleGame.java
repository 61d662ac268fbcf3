/*
 * Drives the example game end to end under Robolectric. It starts GameServer, registers
 * GameActivity in the package manager for the action the splash starts, and launches the splash
 * with the package's launch intent. It then loops, taking each started intent, resolving it and
 * building the matching activity by hand, because Robolectric records startActivity calls but
 * creates nothing. The loop stops once GameActivity is finishing or after 30 seconds, and the test
 * fails if the game never finished.
 */
package com.veltevio.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.veltevio.sdk.yixin.YiXinSplashActivity;
import com.zenlemex.shzh.cloudgame.yxapi.YXEntryActivity;

import gameserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the example game on Robolectric as Android would: the manifest's application, the launcher
 * (the splash), the activity the splash's intent names, and the YiXin app's answers delivered to
 * the entry activity. The game server stand-in serves the game's server.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void run() throws Exception {
        GameServer.start();
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();

        // the game's own manifest entry for its main activity
        ComponentName game = new ComponentName(app, GameActivity.class);
        // The action must equal the one the splash starts. CATEGORY_DEFAULT is added because
        // Android resolves implicit activity intents only to filters that carry it.
        IntentFilter main = new IntentFilter("com.veltevio.sdk.third.MAIN");
        main.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(pm).addActivityIfNotPresent(game);
        shadowOf(pm).addIntentFilterForActivity(game, main);

        // This intent only becomes the splash's getIntent(). The activity built here is always
        // YiXinSplashActivity, whatever the lookup names.
        Intent launch = pm.getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(YiXinSplashActivity.class, launch).setup();

        Activity gameActivity = null;
        long end = System.currentTimeMillis() + 30_000;
        // The loop ends when finish() has been called on GameActivity, which happens in its exit
        // callback, or when the 30_000 ms deadline passes.
        while ((gameActivity == null || !gameActivity.isFinishing()) && System.currentTimeMillis() < end) {
            // Takes one started intent per pass, oldest first. Intents that resolve to neither
            // known activity are dropped.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                String target = pm.resolveActivity(started, 0).activityInfo.name;
                if (target.equals(GameActivity.class.getName())) {
                    // The instance is kept so that isFinishing() can be polled by the loop
                    // condition and the final check.
                    gameActivity = Robolectric.buildActivity(GameActivity.class, started).setup().get();
                } else if (target.equals(YXEntryActivity.class.getName())) {
                    Robolectric.buildActivity(YXEntryActivity.class, started).setup();
                }
            }
            // Runs the main-thread work that is queued, such as callbacks posted by the SDK. The
            // 10 ms sleep gives other threads time between passes.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Reached on timeout as well as on success, so the same condition is checked again here.
        if (gameActivity == null || !gameActivity.isFinishing()) {
            throw new AssertionError("the example game did not get to its exit");
        }
    }
}
