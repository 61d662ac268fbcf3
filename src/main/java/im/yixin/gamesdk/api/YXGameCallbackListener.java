/*
 * Generic result callback. T is Boolean for exit, GameAccount for account info and Void for
 * monitors.
 */
package im.yixin.gamesdk.api;

/**
 * Result of a game API call: a code and, where the call has one, a value.
 */
public interface YXGameCallbackListener<T> {
    void callback(int code, T t);
}
