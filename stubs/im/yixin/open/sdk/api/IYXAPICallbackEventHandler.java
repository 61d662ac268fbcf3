/*
 * Stand-in for the YiXin open SDK (not served by any registry): only the members this project
 * calls, written from those calls.
 */
package im.yixin.open.sdk.api;

/**
 * Gets the requests and responses that the YiXin app sends to the game.
 */
public interface IYXAPICallbackEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
