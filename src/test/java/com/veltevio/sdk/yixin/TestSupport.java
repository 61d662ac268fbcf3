/*
 * Helpers shared by the Robolectric tests. newProcess resets SDK state between tests, init runs
 * the game's start and waits for its code, and waitUntil drives the main looper until a condition
 * holds. Tests call newProcess in setUp before anything else, and init before login or pay.
 */
package com.veltevio.sdk.yixin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.veltevio.sdk.access.IGPSDKInitObsv;

import gameserver.GameServer;
import im.yixin.gamesdk.api.YXGameApiFactory;
import im.yixin.gamesdk.base.YXSDK;
import im.yixin.gamesdk.config.ServerConfig;
import im.yixin.gamesdk.core.SdkContext;
import im.yixin.gamesdk.core.SessionStore;
import im.yixin.gamesdk.plugin.SdkPlugin;
import im.yixin.gamesdk.storage.MetaInfoStore;
import im.yixin.gamesdk.storage.UserDataStore;
import im.yixin.gamesdk.util.ApiChecker;
import im.yixin.gamesdk.util.PrefsUtil;
import im.yixin.paysdk.api.YXPayApi;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.joor.Reflect;
import org.robolectric.RuntimeEnvironment;

/**
 * Test support: Robolectric keeps static state between tests, so each test starts from a fresh
 * process state; the game server stand-in runs for the whole JVM.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /**
     * Clears the SDK's singletons as a new process would have them (files and preferences stay),
     * runs the application's onCreate again, and starts the server.
     */
    public static GameServer newProcess() throws Exception {
        // Each static singleton is nulled by reflection, so the next getInstance or get builds a
        // new one. The field names must match the classes exactly, or jOOR throws.
        Reflect.onClass(YiXinApi.class).set("instance", null);
        Reflect.onClass(YXSDK.class).set("sInstance", null);
        Reflect.onClass(YXGameApiFactory.class).set("api", null).set("real", null).set("context", null);
        Reflect.onClass(SdkContext.class).set("instance", null);
        Reflect.onClass(UserDataStore.class).set("sInstance", null);
        Reflect.onClass(PrefsUtil.class).set("sInstance", null);
        Reflect.onClass(ApiChecker.class).set("sInstance", null);
        Reflect.onClass(SdkPlugin.class).set("sInstance", null);
        Reflect.onClass(MetaInfoStore.class).set("sInstance", null);
        Reflect.onClass(SessionStore.class).set("instance", null);
        // ServerConfig's flags return to https with the domain available, since a failed or
        // dropped probe in an earlier test may have changed them.
        Reflect.onClass(ServerConfig.class).set("useHttps", true).set("domainAvailable", true);
        ServerConfig.setEnvironment(ServerConfig.Environment.online);
        YXPayApi.setUserPays(false);
        // onCreate runs after the reset, so the application starts against fresh singletons.
        RuntimeEnvironment.getApplication().onCreate();
        // The server's switches are reset to online with a working probe, so one test's settings
        // do not leak into the next.
        return GameServer.start().setEnv("online").setProbeFails(false).setProbeDropped(false);
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitUntil(BooleanSupplier condition) {
        // The deadline is checked after each idle, so a condition that never holds fails the test
        // instead of hanging it.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Idling runs the work posted to the main thread, where the callbacks land; the 10 ms
            // sleep gives background threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * The game's start: onCreate then initSdk; returns the init observer's code.
     */
    public static int init(Activity activity) {
        // MIN_VALUE means no answer yet; the loop below waits until the observer replaces it.
        AtomicInteger code = new AtomicInteger(Integer.MIN_VALUE);
        YiXinApi api = YiXinApi.getInstance();
        api.onCreate(activity);
        api.initSdk(activity, "", "", (IGPSDKInitObsv) code::set);
        waitUntil(() -> code.get() != Integer.MIN_VALUE);
        return code.get();
    }
}
