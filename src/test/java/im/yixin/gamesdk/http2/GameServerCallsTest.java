/*
 * Tests of the SDK's HTTP layer against the game server, covering several areas: GameHttpClient
 * calls and their converted answers; the domain probe and its backup host; environment-dependent
 * URLs; sign-key and trade booking rules; GamePaymentOrderTask; status mapping in raw
 * HttpAsyncTask; GameSyncTask; converter registration; and the logging interceptor. setUp resets
 * the process and gives SdkContext the application before any call. Blocking calls run on a new
 * thread through onWorker, since blockingGet refuses the main thread. Asynchronous calls write
 * into an AtomicReference that waitUntil polls.
 */
package im.yixin.gamesdk.http2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.veltevio.sdk.yixin.TestSupport;

import gameserver.GameServer;
import im.yixin.gamesdk.base.entity.GamePaymentInfo;
import im.yixin.gamesdk.base.entity.GameUserInfo;
import im.yixin.gamesdk.config.ServerConfig;
import im.yixin.gamesdk.core.SdkContext;
import im.yixin.gamesdk.entity.PaymentOrderProto;
import im.yixin.gamesdk.entity.PaymentSignKeyProto;
import im.yixin.gamesdk.entity.SaveUserInfoProto;
import im.yixin.gamesdk.http.interceptor.HttpLoggingInterceptor;
import im.yixin.gamesdk.mock.CreateOrderProto;
import im.yixin.gamesdk.mock.GameMockito;
import im.yixin.gamesdk.mock.GameTaskScheduler;
import im.yixin.gamesdk.storage.UserDataStore;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The SDK's calls on the game server (stand-in) and the HTTP layer under them.
 */
@RunWith(RobolectricTestRunner.class)
public class GameServerCallsTest {

    private Application app;
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.newProcess();
        app = RuntimeEnvironment.getApplication();
        // SdkContext gets the application as both arguments before any request is made.
        SdkContext.getInstance().initialize(app, app);
    }

    /**
     * Runs call on a new thread and joins for up to 20 seconds. A thrown error becomes the result
     * and is rethrown as an AssertionError so it fails the test. If the join times out, result is
     * still null and null is returned.
     */
    private static <T> T onWorker(Callable<T> call) throws Exception {
        AtomicReference<Object> result = new AtomicReference<>();
        Thread worker = new Thread(() -> {
            try {
                result.set(call.call());
            } catch (Throwable e) {
                result.set(e);
            }
        });
        worker.start();
        worker.join(20_000);
        if (result.get() instanceof Throwable) {
            throw new AssertionError((Throwable) result.get());
        }
        @SuppressWarnings("unchecked")
        T value = (T) result.get();
        return value;
    }

    /**
     * Waits with the main looper running, since the asynchronous callbacks are delivered there.
     */
    private static <T> HttpUtil.GameHttpResponse<T> await(AtomicReference<HttpUtil.GameHttpResponse<T>> resp) {
        TestSupport.waitUntil(() -> resp.get() != null);
        return resp.get();
    }

    /**
     * Runs ServerConfig.initDomain from a new activity and waits for its done callback, so URLs
     * read afterwards reflect the probe's outcome.
     */
    private void probe() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Boolean> done = new AtomicReference<>(false);
        ServerConfig.initDomain(activity, () -> done.set(true));
        TestSupport.waitUntil(done::get);
    }

    @Test
    public void userInfoComesBackConverted() {
        GameUserInfo user = new GameUserInfo();
        user.uid = "acc42";
        AtomicReference<HttpUtil.GameHttpResponse<SaveUserInfoProto.Response>> resp = new AtomicReference<>();
        GameHttpClient.get().saveGameUserInfo(user, resp::set);
        // The answer arrives already converted: uid acc42 comes back with the nickname yx_acc42.
        HttpUtil.GameHttpResponse<SaveUserInfoProto.Response> r = await(resp);
        assertTrue(r.success());
        assertEquals("acc42", r.data.uid);
        assertEquals("yx_acc42", r.data.nickName);
    }

    @Test
    public void serverErrorCodeIsMappedForTheCaller() {
        AtomicReference<HttpUtil.GameHttpResponse<SaveUserInfoProto.Response>> resp = new AtomicReference<>();
        // An empty user has no uid; the server's argument error comes back as ARGS_ERROR's
        // mapperCode in string form.
        GameHttpClient.get().saveGameUserInfo(new GameUserInfo(), resp::set);
        assertEquals(String.valueOf(HttpRespConverter.GameCommonError.ARGS_ERROR.mapperCode), await(resp).code);
    }

    @Test
    public void mockCpOrderGivesAnOrderIdAndNullRequestIsRefused() {
        CreateOrderProto.Request request = new CreateOrderProto.Request();
        request.goodscode = "gem60";
        request.price = 6;
        AtomicReference<HttpUtil.GameHttpResponse<CreateOrderProto.Response>> resp = new AtomicReference<>();
        GameMockito.mockCpOrderCreate(request, resp::set);
        // A created order id starts with CP.
        assertTrue(await(resp).data.orderId.startsWith("CP"));

        AtomicReference<HttpUtil.GameHttpResponse<CreateOrderProto.Response>> refused = new AtomicReference<>();
        // A null request is refused synchronously with 400, so no wait is needed.
        GameMockito.mockCpOrderCreate(null, refused::set);
        assertEquals("400", refused.get().code);
    }

    @Test
    public void testEnvironmentGoesToTheMockPathsOverHttp() {
        // Both sides are set to test: the sign-key and trades paths move under
        // /pay/mock/thirdpart, and the scheme drops to http.
        ServerConfig.setEnvironment(ServerConfig.Environment.test);
        server.setEnv("test");
        probe();
        assertEquals("http://game.sdk.example/pay/mock/thirdpart/pay/fetchSignKey", ServerConfig.getSignKeyUrl());
        assertEquals("http://game.sdk.example/pay/mock/thirdpart/fusion/trades", ServerConfig.getTradesUrl());
    }

    @Test
    public void testEnvironmentKeepsHttpsWhenTheServerIsOnline() {
        // Only the client is in test while the server stays online, so the trades URL takes the
        // mock path but keeps https.
        ServerConfig.setEnvironment(ServerConfig.Environment.test);
        probe();
        assertEquals("https://game.sdk.example/pay/mock/thirdpart/fusion/trades", ServerConfig.getTradesUrl());
    }

    @Test
    public void failedProbeSwitchesToTheBackupHost() {
        // A failing probe moves every URL to the backup host and stores that host under
        // domain_name in the yx_game_sdk preferences; later calls still succeed.
        server.setProbeFails(true);
        probe();
        assertEquals("https://www.game-backup.example/fusion/user/info", ServerConfig.getUserInfoUrl());
        assertEquals("www.game-backup.example", app.getSharedPreferences("yx_game_sdk", Context.MODE_PRIVATE)
                .getString("domain_name", null));
        AtomicReference<HttpUtil.GameHttpResponse<SaveUserInfoProto.Response>> resp = new AtomicReference<>();
        GameUserInfo user = new GameUserInfo();
        user.uid = "acc7";
        GameHttpClient.get().saveGameUserInfo(user, resp::set);
        assertTrue(await(resp).success());
    }

    private static GamePaymentInfo payment(String orderId) {
        GamePaymentInfo info = new GamePaymentInfo();
        info.orderId = orderId;
        info.goodsCode = "gem60";
        info.goodsCount = 1;
        info.price = 6;
        // Each payment is built the same way apart from its order id.
        info.ensureOrderTime();
        return info;
    }

    private static void signIn() {
        GameUserInfo user = new GameUserInfo();
        user.uid = "acc1";
        user.token = "token1";
        // The account is logged in and its info stored, which gives the sign-key call an account
        // and a token.
        UserDataStore.get().onAccountLogin(user.uid);
        UserDataStore.get().saveGameUserInfo(user);
    }

    @Test
    public void signKeyWithoutAccountIsAnAccountError() throws Exception {
        // Without signIn there is no account, and the sign-key task answers -502.
        HttpUtil.GameHttpResponse<PaymentSignKeyProto.Response> r =
                onWorker(() -> GameHttpClient.get().createPaySignatureTask(payment("o1"), null).blockingGet());
        assertEquals("-502", r.code);
    }

    @Test
    public void tradeNeedsTheIssuedKeyAndIsBookedOnce() throws Exception {
        signIn();
        GamePaymentInfo info = payment("o2");
        // The key is issued for this payment and must be passed back unchanged when booking.
        String key = onWorker(() -> GameHttpClient.get().createPaySignatureTask(info, null).blockingGet()).data.paySignKey;
        assertNotNull(key);

        HttpUtil.GameHttpResponse<PaymentOrderProto.Response> wrongKey =
                onWorker(() -> GameHttpClient.get().savePaymentInfoTask(info, key + "x", null).blockingGet());
        assertEquals("-504", wrongKey.code);

        HttpUtil.GameHttpResponse<PaymentOrderProto.Response> booked =
                onWorker(() -> GameHttpClient.get().savePaymentInfoTask(info, key, null).blockingGet());
        assertTrue(booked.success());
        // The pay URL ends with the order id returned with it.
        assertTrue(booked.data.payUrl.endsWith(booked.data.orderId));

        HttpUtil.GameHttpResponse<PaymentOrderProto.Response> again =
                onWorker(() -> GameHttpClient.get().savePaymentInfoTask(info, key, null).blockingGet());
        // Booking the same order again gives -511, so each order id can be booked only once.
        assertEquals("-511", again.code);
    }

    @Test
    public void paymentOrderTaskReportsAFailedOrderAsAChannelFailure() {
        AtomicReference<String> failure = new AtomicReference<>();
        // No account here either, so the task reports failure with its own order id and -415,
        // never success.
        new GamePaymentOrderTask(payment("o3")).setPaymentOrderCallback(new GamePaymentOrderTask.PaymentOrderCallback() {
            @Override
            public void onCreateSuccess(String cpOrderId, String yxOrderId, String payUrl) {
                fail("no account, no order");
            }

            @Override
            public void onCreateFailure(String orderId, String code, String error) {
                failure.set(orderId + " " + code);
            }
        }).execute();
        TestSupport.waitUntil(() -> failure.get() != null);
        assertEquals("o3 -415", failure.get());
    }

    /**
     * Builds a GET to any path on the same host as the user-info URL, with a converter that wraps
     * the raw body as a success.
     */
    private static HttpAsyncTask<String> rawTask(String path) {
        return new HttpAsyncTask.Builder<String>()
                .url(ServerConfig.getUserInfoUrl().replace("/fusion/user/info", path))
                .setHttpMethod(HttpMethod.GET)
                .setConverter(body -> HttpUtil.GameHttpResponse.buildSuccessResp(body))
                .createTask();
    }

    @Test
    public void httpStatusAndNetworkFailuresGetTheirCodes() throws Exception {
        // HTTP status 404 becomes the code string 404; a working path succeeds.
        assertEquals("404", onWorker(() -> rawTask("/nothing").blockingGet()).code);
        assertTrue(onWorker(() -> rawTask("/fusion/user/info").blockingGet()).success());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the task answers -2.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals("-2", onWorker(() -> rawTask("/fusion/user/info").blockingGet()).code);
    }

    @Test(expected = IllegalStateException.class)
    public void blockingGetRefusesTheMainThread() {
        // blockingGet on the test's main thread throws IllegalStateException.
        rawTask("/fusion/user/info").blockingGet();
    }

    @Test
    public void syncTaskGivesTheResultOrRethrowsTheError() throws Exception {
        // 21 is passed as the parameter, so twice gives 42.
        GameTaskScheduler.TaskRunnable<Integer, Integer> twice = params -> params[0] * 2;
        assertEquals(42, syncGet(twice));
        GameTaskScheduler.TaskRunnable<Integer, Integer> broken = params -> {
            throw new IllegalArgumentException("broken");
        };
        // A throwing runnable makes blockingGet throw, and syncGet turns that into its toString.
        assertEquals("java.lang.IllegalArgumentException: broken", syncGet(broken));
    }

    /** The task's result, or what blockingGet threw. */
    private static Object syncGet(GameTaskScheduler.TaskRunnable<Integer, Integer> runnable) throws Exception {
        return onWorker(() -> {
            try {
                // Runs on a worker thread, since blockingGet refuses the main thread.
                return new GameSyncTask<Integer, Throwable>().sync(runnable, 21).blockingGet();
            } catch (Throwable e) {
                return e.toString();
            }
        });
    }

    @Test
    public void convertersCanBeReplacedAndRestored() {
        HttpRespConverter converter = new HttpRespConverter();
        // builtIn is the converter registered by default for SaveUserInfoProto.Response.
        HttpUtil.IResponseConvert<SaveUserInfoProto.Response> builtIn = converter.getConvert(SaveUserInfoProto.Response.class);
        HttpUtil.IResponseConvert<SaveUserInfoProto.Response> own = body -> null;
        converter.registerConvert(SaveUserInfoProto.Response.class, own);
        assertEquals(own, converter.getConvert(SaveUserInfoProto.Response.class));
        // Unregistering with a converter that is not the current one leaves the current one in
        // place.
        converter.unRegisterConvert(SaveUserInfoProto.Response.class, builtIn);
        assertEquals(own, converter.getConvert(SaveUserInfoProto.Response.class));
        // Unregistering the current converter restores the built-in GameUserInfoConvert; a type
        // with no converter gives null.
        converter.unRegisterConvert(SaveUserInfoProto.Response.class, own);
        assertTrue(converter.getConvert(SaveUserInfoProto.Response.class) instanceof im.yixin.gamesdk.http.convert.GameUserInfoConvert);
        assertEquals(null, converter.getConvert(String.class));
    }

    @Test
    public void loggingFollowsTheLevelInForce() throws Exception {
        List<String> lines = new CopyOnWriteArrayList<>();
        AtomicReference<HttpLoggingInterceptor.Level> override = new AtomicReference<>();
        // The interceptor takes a sink for log lines and a function that can override the level
        // per URL; a null override keeps the interceptor's own level.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor((message, url) -> lines.add(message),
                (url, level) -> override.get() == null ? level : override.get());
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();
        Request request = new Request.Builder().url(ServerConfig.getUserInfoUrl() + "?accountId=a9").build();

        client.newCall(request).execute().close();
        // At the default level, nothing is logged.
        assertTrue(lines.isEmpty());

        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        client.newCall(request).execute().close();
        // At BODY, a call logs three lines, and the third contains the accountId sent in the
        // query.
        assertEquals(3, lines.size());
        assertTrue(lines.get(2).contains("\"accountId\":\"a9\""));

        lines.clear();
        // An override of BASIC wins over the BODY level set earlier: two lines, the second
        // starting with the 200 response.
        override.set(HttpLoggingInterceptor.Level.BASIC);
        client.newCall(request).execute().close();
        assertEquals(2, lines.size());
        assertTrue(lines.get(1).startsWith("<-- 200"));
    }
}
