/*
 * Stand-in for the YiXin pay SDK, a billing service that can not be had here: only the members
 * this project calls. It answers unpaid unless a test of its own sets it to pay.
 */
package im.yixin.paysdk.api;

import android.app.Activity;
import android.text.TextUtils;

public class YXPayApi {

    public static final int RESULT_PAID = 0;
    public static final int RESULT_UNPAID = 1;
    public static final int RESULT_FAILED = -1;

    private static volatile boolean userPays = false;

    private final Activity activity;
    private final YXPayDelegate delegate;

    public YXPayApi(Activity activity, YXPayDelegate delegate) {
        this.activity = activity;
        this.delegate = delegate;
    }

    /**
     * For tests only: whether the user pays the trades that follow.
     */
    public static void setUserPays(boolean pays) {
        userPays = pays;
    }

    /**
     * A trade without id or gate URL fails; any other is paid only when a test said so, and left
     * unpaid otherwise.
     */
    public void pay(YXTrade trade) {
        int result;
        if (activity == null || trade == null || TextUtils.isEmpty(trade.getId()) || TextUtils.isEmpty(trade.getGateUrl())) {
            result = RESULT_FAILED;
        } else {
            result = userPays ? RESULT_PAID : RESULT_UNPAID;
        }
        delegate.onTradeComplete(result);
    }
}
