/*
 * Provides demo helpers. mockCpOrderCreate sends a create-order request as a GET to the configured
 * order URL, with the request's entity map as query parameters, and the converted reply is passed
 * to the caller's callback. mockGameRoleInfo builds a role with fixed sample values.
 */
package im.yixin.gamesdk.mock;

import com.google.gson.Gson;

import im.yixin.gamesdk.config.ServerConfig;
import im.yixin.gamesdk.base.entity.GameRoleInfo;
import im.yixin.gamesdk.core.SdkContext;
import im.yixin.gamesdk.http2.HttpAsyncTask;
import im.yixin.gamesdk.http2.HttpBuildFactory;
import im.yixin.gamesdk.http2.HttpError;
import im.yixin.gamesdk.http2.HttpMethod;
import im.yixin.gamesdk.http2.HttpUtil;
import im.yixin.gamesdk.util.YXLogUtil;

public class GameMockito {

    private static Gson sGson = new Gson();

    //CP订单创建
    public static void mockCpOrderCreate(final CreateOrderProto.Request request, final HttpUtil.HttpCallback<CreateOrderProto.Response> callback) {
        YXLogUtil.d("call mock-cpOrderId with request: " + request);
        // A null request is answered at once with a BAD_REQUEST error, and nothing is sent.
        if (request == null) {
            callback.onResponse(HttpBuildFactory.get().buildError(HttpError.BAD_REQUEST));
            return;
        }
        new HttpAsyncTask.Builder<CreateOrderProto.Response>()
                .url(ServerConfig.getCreateOrderUrl())
                .setHttpMethod(HttpMethod.GET)
                .addQueries(request.toEntityMap())
                .setCallback(new HttpUtil.HttpCallback() {
                    @Override
                    public void onResponse(HttpUtil.GameHttpResponse response) {
                        YXLogUtil.d("return mock-cpOrderId with resp: " + request);
                        // On this async path a null callback is allowed, and the reply is then
                        // dropped.
                        if (callback != null) {
                            callback.onResponse(response);
                        }
                    }
                })
                .setConverter(SdkContext.getInstance().getHttpConverter().getConvert(CreateOrderProto.Response.class))
                .createTask()
                .scheduleDirect();
    }

    /**
     * Each call returns a new instance, so a caller may change it without affecting other callers.
     */
    public static GameRoleInfo mockGameRoleInfo() {
        final GameRoleInfo info = new GameRoleInfo();
        info.gameRoleId = "123456qwerty";
        info.gameRoleName = "Diablo";
        info.experience = "1000001";
        info.gameRoleLevel = "57";
        info.vipLevel = "3";
        info.gameBalance = "9999";
        info.serverId = "12345890";
        info.serverName = "奥格瑞玛";
        return info;
    }

}
