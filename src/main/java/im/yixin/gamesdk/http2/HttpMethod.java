/*
 * Request verbs; HttpAsyncTask sends all but GET and HEAD with a JSON body.
 */
package im.yixin.gamesdk.http2;

/**
 * 用来指定请求方式
 */

public enum HttpMethod {
    GET,
    POST,
    PUT,
    PATCH,
    DELETE,
    HEAD
}
