/*
 * Tests of YXGameApiFactory. init builds the game API once and reports a code to its callback.
 * When the core can be made, the API delegates to it. When YX_GAME_ID is missing, init still
 * returns an API that answers with empty or false values. Outside the main process, init returns a
 * shell and never calls back, and a second init throws.
 */
package im.yixin.gamesdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import com.veltevio.sdk.yixin.TestSupport;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YXGameApiFactoryTest {

    /**
     * Sentinel for "no callback yet", distinct from 0 and -2.
     */
    private static final int NONE = Integer.MIN_VALUE;

    private Application app;

    @Before
    public void setUp() throws Exception {
        TestSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
    }

    private int initAndWait(AtomicInteger code) {
        // The callback's second value is ignored; only the code is kept.
        YXGameApiFactory.init(app, (c, v) -> code.set(c));
        TestSupport.waitUntil(() -> code.get() != NONE);
        return code.get();
    }

    @Test
    public void delegatesToTheCoreOnceReadyAndRefusesASecondInit() throws Exception {
        // get is null until init runs, since newProcess cleared the factory's fields.
        assertNull(YXGameApiFactory.get());
        AtomicInteger code = new AtomicInteger(NONE);
        assertEquals(0, initAndWait(code));
        YXGameApi api = YXGameApiFactory.get();
        assertTrue(api.isReady());
        assertEquals("yxgame20001", api.getGameId());
        assertEquals("yxsecret20001", api.getGameSecret());
        assertTrue(api.isYXAppInstalled());
        assertFalse(api.isLogin());
        AtomicInteger accountCode = new AtomicInteger(NONE);
        api.getAccountInfo((c, account) -> accountCode.set(c));
        // No user is logged in, so getAccountInfo answers -1 at once.
        assertEquals(-1, accountCode.get());
        try {
            // A second init throws IllegalStateException, even with a null callback.
            YXGameApiFactory.init(app, null);
            fail("second init");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void answersNotReadyWhenTheCoreCanNotBeMade() throws Exception {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("YX_GAME_ID");
        AtomicInteger code = new AtomicInteger(NONE);
        // -2 is the code for a core that could not be made; get still returns a usable API object.
        assertEquals(-2, initAndWait(code));
        YXGameApi api = YXGameApiFactory.get();
        assertFalse(api.isReady());
        assertEquals("", api.getGameId());
        assertNull(api.getToken());
        assertFalse(api.registerGame());
        assertFalse(api.handleIntent(new Intent(), null));
        assertEquals(app, api.getApplicationContext());
        AtomicInteger accountCode = new AtomicInteger(NONE);
        api.getAccountInfo((c, account) -> accountCode.set(c));
        // The not-ready API never calls getAccountInfo's callback, so the value stays at NONE.
        assertEquals(NONE, accountCode.get());
    }

    @Test
    public void outsideTheMainProcessInstallsTheShell() {
        // An entry with this pid but the name pkg:remote makes Util.isMainProcess return false.
        ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo();
        remote.pid = Process.myPid();
        remote.processName = app.getPackageName() + ":remote";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(remote));
        AtomicInteger code = new AtomicInteger(NONE);
        YXGameApi api = YXGameApiFactory.init(app, (c, v) -> code.set(c));
        // Idling shows that no callback was merely waiting to be posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(NONE, code.get());
        assertEquals("", api.getGameId());
        assertFalse(api.isSupportOauth());
    }
}
