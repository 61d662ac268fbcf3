/*
 * End-to-end tests of the game-facing bridge YiXinApi: init, login, reLogin, logout, pay, player
 * info, exit, real-name queries, lifecycle calls and the start broadcast. Every test starts from
 * TestSupport.newProcess, which also returns the GameServer whose switches (probe dropped,
 * environment) shape the answers. Callbacks write into atomics that start at NONE, and tests spin
 * the main looper with waitUntil until the value changes. The order matters: init comes before
 * login, login goes through the entry activity, and buy needs a logged-in user.
 */
package com.veltevio.sdk.yixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import com.veltevio.sdk.access.GPSDKGamePayment;
import com.veltevio.sdk.access.GPSDKPlayerInfo;
import com.veltevio.sdk.access.IGPExitObsv;
import com.veltevio.sdk.access.IGPOpenCertWindowObsv;
import com.veltevio.sdk.access.IGPPayObsv;
import com.veltevio.sdk.access.IGPQueryCertInfoObsv;
import com.veltevio.sdk.access.IGPUploadPlayerInfoObsv;
import com.zenlemex.shzh.cloudgame.yxapi.YXEntryActivity;

import im.yixin.gamesdk.api.YXGameApiFactory;
import im.yixin.gamesdk.base.entity.GameUserInfo;
import im.yixin.gamesdk.config.ServerConfig;
import im.yixin.gamesdk.storage.DBOpenHelper;
import im.yixin.gamesdk.storage.UserDataStore;
import im.yixin.gamesdk.util.ApiChecker;
import im.yixin.gamesdk.util.PrefsUtil;
import im.yixin.paysdk.api.YXPayApi;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.joor.Reflect;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import gameserver.GameServer;

/**
 * The game's calls on YiXinApi, from init to exit, through the SDK, the stand-ins and the game
 * server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelFlowTest {

    /**
     * Marks "no callback yet"; it differs from every result code the tests expect (0, 1, 2, 7,
     * 1000, -1).
     */
    private static final int NONE = Integer.MIN_VALUE;

    private Application app;
    private Activity game;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Removes a meta-data key from the package info Robolectric serves, so the SDK reads the
     * manifest without it for the rest of this test; used for YX_GAME_ID and YX_CHANNEL_GAME_ID.
     */
    private void removeMeta(String key) {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove(key);
    }

    /** The game's login; the YiXin app's answer is delivered to the entry activity. */
    private JSONObject login() {
        AtomicInteger code = new AtomicInteger(NONE);
        AtomicReference<JSONObject> info = new AtomicReference<>();
        YiXinApi.getInstance().login(game, (c, i) -> {
            code.set(c);
            info.set(i);
        });
        // The SDK's login comes back in this process as a start of YXEntryActivity. Building that
        // activity from the same intent is what completes the login and fires the callback.
        Intent answer = shadowOf(app).getNextStartedActivity();
        assertEquals(YXEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(YXEntryActivity.class, answer).setup();
        // The callback arrives after work on other threads and the main looper, hence waitUntil
        // rather than a direct read.
        TestSupport.waitUntil(() -> code.get() != NONE);
        assertEquals(0, code.get());
        return info.get();
    }

    /** The bridge's own login, which only its logout clears. */
    private static Object loginInfo() {
        // Read by reflection: null means the bridge holds no logged-in user.
        return Reflect.on(YiXinApi.getInstance()).get("mLoginInfo");
    }

    /**
     * Every purchase is the same item at price 6. Only the order id changes, since the server will
     * not book one order twice (GameServerCallsTest expects -511 for that).
     */
    private int buy(String orderId) {
        AtomicInteger code = new AtomicInteger(NONE);
        GPSDKGamePayment payment = new GPSDKGamePayment();
        payment.mSerialNumber = orderId;
        payment.mItemPrice = 6;
        payment.mItemName = "gem60";
        payment.mPaymentDes = "60 gems";
        payment.mServerId = "s1";
        payment.mPlayerId = "r1";
        payment.mPlayerNickName = "Hero";
        // The cast selects the IGPPayObsv overload for the method reference; code::set receives
        // the result code.
        YiXinApi.getInstance().buy(payment, (IGPPayObsv) code::set);
        TestSupport.waitUntil(() -> code.get() != NONE);
        return code.get();
    }

    @Test
    public void initReportsZeroAndHandsOnTheGameApi() {
        assertEquals(0, TestSupport.init(game));
        // mApi is the game API the bridge keeps after init; its game id matches the one the
        // factory test reads from the core.
        assertEquals("yxgame20001", YiXinApi.getInstance().mApi.getGameId());
    }

    @Test
    public void initGoesOnWhenTheProbeGetsNoAnswer() {
        // With the probe dropped, init still reports 0, and the user-info URL stays on the primary
        // host over https.
        server.setProbeDropped(true);
        assertEquals(0, TestSupport.init(game));
        assertEquals("https://game.sdk.example/fusion/user/info", ServerConfig.getUserInfoUrl());
    }

    @Test
    public void initWithoutCoreReportsTwo() {
        // Without YX_GAME_ID the core cannot be made (the factory answers -2), and the bridge's
        // init reports 2.
        removeMeta("YX_GAME_ID");
        assertEquals(2, TestSupport.init(game));
    }

    @Test
    public void loginReportsTheUserAndStoresIt() throws Exception {
        TestSupport.init(game);
        JSONObject info = login();
        String uid = info.getString("uid");
        // The login JSON carries the channel SDK version, the numeric id 20001 and the same token
        // the game API holds.
        assertEquals("5.3.2", info.getString("channel_sdk_version"));
        assertEquals(20001, info.getInt("gp_pid"));
        assertEquals(YXGameApiFactory.get().getToken(), info.getString("token"));
        assertTrue(info.getString("name").startsWith("yx_"));
        assertEquals(uid, PrefsUtil.get().getCurrentUID());

        // The database is per uid: the DB context gets the uid before the helper opens it, and its
        // user_id entry must match.
        DBOpenHelper.DBContext dbContext = new DBOpenHelper.DBContext(app);
        dbContext.setUid(uid);
        assertEquals(uid, new DBOpenHelper(dbContext).readEntry("user_id", null));
    }

    @Test
    public void reLoginAnswersWithTheCurrentUser() throws Exception {
        TestSupport.init(game);
        String uid = login().getString("uid");
        AtomicReference<JSONObject> info = new AtomicReference<>();
        // reLogin answers without an entry-activity round trip, so info is read without waiting.
        YiXinApi.getInstance().reLogin(game, (c, i) -> info.set(i));
        assertEquals(uid, info.get().getString("uid"));
    }

    @Test
    public void loginBeforeInitReportsOne() {
        AtomicInteger code = new AtomicInteger(NONE);
        YiXinApi.getInstance().login(game, (c, i) -> code.set(c));
        // Before init, the callback runs synchronously with code 1.
        assertEquals(1, code.get());
    }

    @Test
    public void initAfterAnEarlierLoginRestoresTheUser() throws Exception {
        TestSupport.init(game);
        JSONObject info = login();

        // newProcess clears the singletons but keeps files and preferences, so the next init reads
        // back the user stored at login.
        TestSupport.newProcess();
        assertNull(UserDataStore.get().getGameUserInfo());
        assertEquals(0, TestSupport.init(game));
        GameUserInfo restored = UserDataStore.get().getGameUserInfo();
        assertEquals(info.getString("uid"), restored.uid);
        assertEquals(info.getString("name"), restored.userName);
        assertEquals(info.getString("token"), restored.token);
    }

    @Test
    public void logoutClearsTheUserAndTellsTheGame() {
        TestSupport.init(game);
        login();
        assertNotNull(loginInfo());
        AtomicInteger logouts = new AtomicInteger();
        // Each logout calls the observer once; the count shows it fired exactly once.
        YiXinApi.getInstance().setSDKInnerEventObserver(logouts::incrementAndGet);
        YiXinApi.getInstance().logout();
        assertEquals(1, logouts.get());
        assertNull(PrefsUtil.get().getCurrentUID());
        assertNull(UserDataStore.get().getGameUserInfo());
        assertNull(loginInfo());
    }

    @Test
    public void logoutStartedByTheChannelTellsTheGame() {
        TestSupport.init(game);
        login();
        AtomicInteger logouts = new AtomicInteger();
        YiXinApi.getInstance().setSDKInnerEventObserver(logouts::incrementAndGet);
        // A logout started through mApi, the SDK side, still reaches the game's observer and
        // clears mLoginInfo.
        YiXinApi.getInstance().mApi.logout();
        assertEquals(1, logouts.get());
        assertNull(loginInfo());
    }

    @Test
    public void payIsUnpaidUnlessTheUserPays() {
        TestSupport.init(game);
        login();
        // newProcess turns user payment off, so the first buy comes back 1000. Once it is on, the
        // same flow reports 0.
        assertEquals(1000, buy("order-1"));
        YXPayApi.setUserPays(true);
        assertEquals(0, buy("order-2"));
    }

    @Test
    public void payInTheTestEnvironmentUsesTheMockPathsOverHttp() {
        // Client and server are both switched to test before init; the trades URL then uses the
        // mock path over http.
        ServerConfig.setEnvironment(ServerConfig.Environment.test);
        server.setEnv("test");
        TestSupport.init(game);
        assertEquals("http://game.sdk.example/pay/mock/thirdpart/fusion/trades", ServerConfig.getTradesUrl());
        login();
        YXPayApi.setUserPays(true);
        assertEquals(0, buy("order-3"));
    }

    @Test
    public void payOnAnUnfinishedNonChannelIntegrationShowsWhatIsMissing() {
        // Without YX_CHANNEL_GAME_ID, pay fails with 1000, and the dialog lists what is missing,
        // including YXSplashActivity.
        removeMeta("YX_CHANNEL_GAME_ID");
        TestSupport.init(game);
        login();
        assertEquals(1000, buy("order-4"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().contains("YXSplashActivity"));
    }

    @Test
    public void payOnAFinishedNonChannelIntegrationGoesThrough() {
        removeMeta("YX_CHANNEL_GAME_ID");
        // Starting the splash activity, running the lifecycle calls and uploading a role of type
        // 100 complete the same integration, so pay goes through and no dialog appears.
        Robolectric.buildActivity(YiXinSplashActivity.class).setup();
        TestSupport.init(game);
        YiXinApi api = YiXinApi.getInstance();
        api.onStart(game);
        api.onResume(game);
        login();
        GPSDKPlayerInfo role = new GPSDKPlayerInfo();
        role.mType = 100;
        api.uploadPlayerInfo(role, null);
        YXPayApi.setUserPays(true);
        assertEquals(0, buy("order-5"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void uploadPlayerInfoAnswersAndMarksTheRole() {
        TestSupport.init(game);
        GPSDKPlayerInfo role = new GPSDKPlayerInfo();
        // A role of type 101 with a player id: the callback runs synchronously with 0, and
        // ApiChecker stops warning about saveGameInfo.
        role.mType = 101;
        role.mPlayerId = "r1";
        AtomicInteger code = new AtomicInteger(NONE);
        YiXinApi.getInstance().uploadPlayerInfo(role, (IGPUploadPlayerInfoObsv) code::set);
        assertEquals(0, code.get());
        assertFalse(ApiChecker.getInstance().apiWarnInfo().contains("saveGameInfo"));
    }

    @Test
    public void exitConfirmsAndClearsTheUid() {
        TestSupport.init(game);
        login();
        AtomicInteger code = new AtomicInteger(NONE);
        // exit answers 1 synchronously and clears the stored uid.
        YiXinApi.getInstance().exit((IGPExitObsv) code::set);
        assertEquals(1, code.get());
        assertNull(PrefsUtil.get().getCurrentUID());
    }

    @Test
    public void exitBeforeInitReportsSeven() {
        AtomicInteger code = new AtomicInteger(NONE);
        // Only onCreate runs, with no initSdk, so exit reports 7.
        YiXinApi.getInstance().onCreate(game);
        YiXinApi.getInstance().exit((IGPExitObsv) code::set);
        assertEquals(7, code.get());
    }

    @Test
    public void realNameQueriesGetTheDefaultAnswer() {
        AtomicInteger query = new AtomicInteger(NONE);
        AtomicInteger window = new AtomicInteger(NONE);
        // Both real-name calls answer -1 synchronously, without init.
        YiXinApi.getInstance().queryCertInfo((IGPQueryCertInfoObsv) query::set);
        YiXinApi.getInstance().openCertWindow((IGPOpenCertWindowObsv) window::set);
        assertEquals(-1, query.get());
        assertEquals(-1, window.get());
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        YiXinApi api = YiXinApi.getInstance();
        api.onCreate(game);
        api.onStart(game);
        api.onResume(game);
        api.onPause(game);
        api.onStop(game);
        api.onRestart(game);
        api.onActivityResult(game, 1, Activity.RESULT_OK, null);
        api.onDestroy(game);
        // getActivity returns the activity passed to the lifecycle calls.
        assertEquals(game, api.getActivity());
        assertFalse(ApiChecker.getInstance().apiWarnInfo().contains("onResume"));
    }

    @Test
    public void yixinStartBroadcastGetsTheGameIdOnceInitRan() {
        // Before init, the broadcast's result data is the empty string; after init, it is the game
        // id.
        assertEquals("", sendYixinStart());
        TestSupport.init(game);
        assertEquals("yxgame20001", sendYixinStart());
    }

    private String sendYixinStart() {
        AtomicReference<String> answer = new AtomicReference<>();
        // setPackage keeps the ordered broadcast inside the app. The final receiver reads whatever
        // result data the earlier receivers set, and waitUntil drains the looper so it is
        // delivered.
        Intent start = new Intent(im.yixin.open.sdk.channel.YXMessageProtocol.ACTION_YIXIN_START)
                .setPackage(app.getPackageName());
        app.sendOrderedBroadcast(start, null, new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context context, Intent intent) {
                answer.set(getResultData());
            }
        }, null, Activity.RESULT_OK, null, null);
        TestSupport.waitUntil(() -> answer.get() != null);
        return answer.get();
    }
}
