/*
 * Stand-in for the game's server (game.sdk.example, backup www.game-backup.example), which can not
 * be had here. It listens on http 80 and https 443 of one loopback address (-Dstub.address, the
 * address the JVM's hosts file gives both names) and answers each path the SDK calls from the
 * request, in the formats the SDK's converters read.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import im.yixin.gamesdk.util.MD5Util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public final class GameServer implements HttpHandler {

    private static GameServer sInstance;

    private final Map<String, String> signKeys = new ConcurrentHashMap<>();
    private final Set<String> trades = ConcurrentHashMap.newKeySet();
    private final AtomicLong serial = new AtomicLong();
    private final SecureRandom random = new SecureRandom();

    private volatile String env = "online";
    private volatile boolean probeFails;
    private volatile boolean probeDropped;

    private GameServer() {
    }

    /**
     * Starts the server once per process and returns it.
     */
    public static synchronized GameServer start() throws Exception {
        if (sInstance == null) {
            GameServer server = new GameServer();
            String address = System.getProperty("stub.address", "127.0.0.2");
            char[] password = System.getProperty("stub.password", "changeit").toCharArray();

            HttpServer http = HttpServer.create(new InetSocketAddress(address, 80), 0);
            http.createContext("/", server);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();

            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                keyStore.load(in, password);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keyStore, password);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress(address, 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", server);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            sInstance = server;
        }
        return sInstance;
    }

    /**
     * The probe's env header: "online", or another environment's name.
     */
    public GameServer setEnv(String env) {
        this.env = env;
        return this;
    }

    /**
     * A failing probe answers 404 without env header.
     */
    public GameServer setProbeFails(boolean probeFails) {
        this.probeFails = probeFails;
        return this;
    }

    /**
     * A dropped probe gets its connection closed with no answer, as when the network fails.
     */
    public GameServer setProbeDropped(boolean probeDropped) {
        this.probeDropped = probeDropped;
        return this;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String base = (exchange instanceof com.sun.net.httpserver.HttpsExchange ? "https://" : "http://")
                + exchange.getRequestHeaders().getFirst("Host");
        try {
            switch (path) {
                case "/resource/images/common/nil.gif":
                    if (probeDropped) {
                        exchange.close();
                    } else if (probeFails) {
                        send(exchange, 404, "");
                    } else {
                        exchange.getResponseHeaders().set("env", env);
                        send(exchange, 200, "");
                    }
                    return;
                case "/pay/fetchSignKey":
                case "/pay/mock/thirdpart/pay/fetchSignKey":
                    send(exchange, 200, signKey(query).toString());
                    return;
                case "/pay/games/add/fusion/trades":
                    send(exchange, 200, trade(query, base + "/pay/gate?trade=").toString());
                    return;
                case "/pay/mock/thirdpart/fusion/trades":
                    send(exchange, 200, trade(query, base + "/pay/mock/gate?trade=").toString());
                    return;
                case "/fusion/user/info":
                    send(exchange, 200, userInfo(query).toString());
                    return;
                case "/pay/mock/thirdpart/create/order":
                    send(exchange, 200, createOrder(query).toString());
                    return;
                default:
                    send(exchange, 404, "");
            }
        } catch (Exception e) {
            send(exchange, 500, String.valueOf(e));
        }
    }

    /**
     * Issues a key for the order; the account must be known by its access_token.
     */
    private JSONObject signKey(Map<String, String> query) throws Exception {
        String orderId = query.get("thirdpart_orderid");
        // Only the emptiness of access_token is checked; this server holds no accounts, so any
        // non-empty token gets a key.
        if (isEmpty(query.get("access_token"))) {
            return result(-2, "登陆账号异常", JSONObject.NULL);
        }
        if (isEmpty(orderId)) {
            return result(-8, "参数非法", JSONObject.NULL);
        }
        String key = MD5Util.getEncodeMD5String(orderId + ":" + random.nextLong());
        signKeys.put(orderId, key);
        return result(200, "", key);
    }

    /**
     * Checks appsign against the key issued for the order and books each order once.
     */
    private JSONObject trade(Map<String, String> query, String gateUrl) throws Exception {
        String orderId = query.get("thirdpart_orderid");
        String key = orderId == null ? null : signKeys.get(orderId);
        String expected = key == null ? null : MD5Util.getEncodeMD5String(query.get("v") + orderId
                + query.get("thirdpart_ordertime") + query.get("goodscode") + query.get("access_token") + key);
        JSONObject rv = new JSONObject();
        if (expected == null || !expected.equals(query.get("appsign"))) {
            return rv.put("result", -4);
        }
        if (!trades.add(orderId)) {
            return rv.put("result", -31);
        }
        String tradeId = "T" + serial.incrementAndGet() + MD5Util.getEncodeMD5String(orderId).substring(0, 8);
        return rv.put("result", 200).put("trade_serialid", tradeId).put("pay_url", gateUrl + tradeId);
    }

    private JSONObject userInfo(Map<String, String> query) throws Exception {
        String accountId = query.get("accountId");
        if (isEmpty(accountId)) {
            return result(-8, "参数非法", JSONObject.NULL);
        }
        // The user is built from the request alone and is not looked up: nick, icon and userId
        // follow from accountId and gameId, and mobile is always empty.
        JSONObject user = new JSONObject()
                .put("accountId", accountId)
                .put("nick", "yx_" + accountId)
                .put("icon", "https://game.sdk.example/icon/" + accountId + ".png")
                .put("mobile", "")
                .put("userId", MD5Util.getEncodeMD5String(query.get("gameId") + ":" + accountId).substring(0, 12));
        return result(200, "", user);
    }

    private JSONObject createOrder(Map<String, String> query) throws Exception {
        // The order id is made from a counter and a hash of the query. No order is stored and no
        // parameter is checked, so every call succeeds.
        String orderId = "CP" + serial.incrementAndGet() + "_" + MD5Util.getEncodeMD5String(String.valueOf(query)).substring(0, 8);
        return result(200, "", orderId);
    }

    private static JSONObject result(int code, String msg, Object result) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg).put("result", result);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
