/*
 * Stand-in for the YiXin pay SDK, a billing service that can not be had here: only the members
 * this project calls. It answers unpaid unless a test of its own sets it to pay.
 */
package im.yixin.paysdk.api;

/**
 * Result of a trade: 0 paid, 1 the user left without paying, other values failed.
 */
public interface YXPayDelegate {
    void onTradeComplete(int resultCode);
}
