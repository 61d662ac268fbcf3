/*
 * Accessors for shared SDK services: the context, request headers, the response converter, the
 * metadata store, the account dispatcher and an ApiProxy.
 */
package im.yixin.gamesdk.contract;

import android.content.Context;

import im.yixin.gamesdk.http.ApiProxy;
import im.yixin.gamesdk.http.AuthHandler;
import im.yixin.gamesdk.core.AccountDispatcher;
import im.yixin.gamesdk.http2.HttpRespConverter;
import im.yixin.gamesdk.storage.MetaInfoStore;

public interface SdkComponents {

    /**
     * Returns the ApiProxy even though it is named getAppInfo.
     */
    ApiProxy getAppInfo();

    AccountDispatcher getAccountDispatcher();

    /**
     * 获取Context信息
     */
    Context getContext();

    /**
     * 获取Header信息
     */
    AuthHandler getHeaderProvider();

    /**
     * 获取服务器接口统一转换器
     */
    HttpRespConverter getHttpConverter();

    /**
     * 获取元数据
     */
    MetaInfoStore getMetaInfoStore();

}
