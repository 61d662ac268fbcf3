/*
 * Starts a CPS payment through YXPayApi and turns its integer result into calls on the single
 * registered PayCallback. pay builds a trade from the order id and gateway URL. The delegate maps
 * result 0 to success, 1 to cancel and anything else to failure, reading the uid from SessionStore
 * when the result arrives rather than when pay is called. setPayCallback must run before a trade
 * completes.
 */
package im.yixin.gamesdk.base.cps;

import android.app.Activity;
import android.util.Log;

import im.yixin.gamesdk.base.YXSDKCode;
import im.yixin.gamesdk.base.entity.GamePaymentInfo;
import im.yixin.gamesdk.base.intef.IPayMonitor;
import im.yixin.gamesdk.core.SessionStore;
import im.yixin.gamesdk.exception.YXSetDuplicateException;
import im.yixin.paysdk.api.YXPayApi;
import im.yixin.paysdk.api.YXPayDelegate;
import im.yixin.paysdk.api.YXTrade;

public class CPSPayMonitor extends CPSMonitor implements IPayMonitor {

    private PayCallback mPayCallback;

    @Override
    public void pay(Activity activity, final GamePaymentInfo payment) {
        YXTrade yxTrade = new YXTrade();
        // Only orderId and payUrl reach the trade; amount and goods fields are not passed here.
        yxTrade.setId(payment.orderId);
        yxTrade.setGateUrl(payment.payUrl);
        YXPayApi payApi = new YXPayApi(activity, new YXPayDelegate() {
            @Override
            public void onTradeComplete(int resultCode) {
                Log.d("yx_cps", String.format("onTradeComplete, resultCode = %d", resultCode));
                // 根据返回标识，检测当前是否异常。

                if (resultCode == 0) {
                    // 支付成功
                    mPayCallback.onPaySuccess(payment.orderId, SessionStore.getInstance().getUid());
                } else if (resultCode == 1) {
                    // 用户取消或者返回
                    mPayCallback.onPayFailure(SessionStore.getInstance().getUid(),
                            YXSDKCode.ResultCode.PayCancel.code, YXSDKCode.ResultCode.PayCancel.message);

                } else {
                    // 交易失败
                    mPayCallback.onPayFailure(SessionStore.getInstance().getUid(),
                            YXSDKCode.ResultCode.PayFailure.code, YXSDKCode.ResultCode.PayFailure.message);
                }
            }
        });

        payApi.pay(yxTrade);
    }

    @Override
    public void setPayCallback(PayCallback callback) {
        // Once a non-null callback is stored, any further call throws, even with the same
        // callback; while it is still null, setting null again is allowed.
        if (mPayCallback != null) throw new YXSetDuplicateException("duplicate set PayCallback");
        mPayCallback = callback;
    }
}
