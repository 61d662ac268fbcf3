/*
 * Declares starting a payment for a GamePaymentInfo and registering the callback that reports
 * success with order id and uid, or failure with uid and error.
 */
package im.yixin.gamesdk.base.intef;

import android.app.Activity;

import im.yixin.gamesdk.base.entity.GamePaymentInfo;

public interface IPayMonitor {

    void pay(Activity activity, GamePaymentInfo paymentInfo);

    void setPayCallback(PayCallback payCallback);

    interface PayCallback {
        void onPaySuccess(String orderId, String uid);
        void onPayFailure(String uid, String errCode, String errMsg);
    }
}
