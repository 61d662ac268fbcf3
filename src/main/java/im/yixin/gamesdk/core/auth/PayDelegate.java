/*
 * Handles game payment requests. pay checks, in order: ApiChecker warnings (shown in a dialog and
 * reported as failure, but only outside channel APKs), api readiness, then GamePaymentInfo.verify.
 * After all three pass, it creates an order with GamePaymentOrderTask, stores the returned ids in
 * SessionStore and passes the updated info, with its payUrl, to the bound api's pay monitor.
 * bindProxy routes the api's pay results through notifyPaySuccess and notifyPayFailure to the
 * game's callback.
 */
package im.yixin.gamesdk.core.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;

import im.yixin.gamesdk.base.YXSDKCode;
import im.yixin.gamesdk.base.entity.GamePaymentInfo;
import im.yixin.gamesdk.base.intef.IPayMonitor;
import im.yixin.gamesdk.base.intef.IProxyBinder;
import im.yixin.gamesdk.base.intef.YXSDKApi;
import im.yixin.gamesdk.core.ChannelProxy;
import im.yixin.gamesdk.core.SessionStore;
import im.yixin.gamesdk.entity.MethodInvoke;
import im.yixin.gamesdk.http2.GamePaymentOrderTask;
import im.yixin.gamesdk.util.ApiChecker;
import im.yixin.gamesdk.util.CommonUtil;
import im.yixin.gamesdk.util.YXLogUtil;

/**
 * 支付代理
 *
 */
public class PayDelegate implements IPayMonitor, IProxyBinder {

    private YXSDKApi api;
    /**
     * While null, pay results are only logged.
     */
    private PayCallback payCallback;


    private boolean isApiReady() {
        return api != null && api instanceof ChannelProxy && ((ChannelProxy) api).isReady();
    }

    @Override
    public void pay(final Activity activity, final GamePaymentInfo paymentInfo) {
        YXLogUtil.d("call pay with activity: [" + activity + "], payment: " + paymentInfo);
        
        // 非渠道包 & 未完成接入时才进行 api 的提示
        String warnInfo = ApiChecker.getInstance().apiWarnInfo();
        // A channel APK skips this warning step even when warnings exist and goes straight to the
        // readiness check.
        if (!TextUtils.isEmpty(warnInfo) && !CommonUtil.isChannelApk(activity)) {
            new AlertDialog.Builder(activity)
                    .setTitle("请先完善以下部分的接入")
                    .setMessage(warnInfo)
                    .setPositiveButton("", null)
                    .setCancelable(true)
                    .show();
            // Failure is reported with an empty code and message while the dialog is still on
            // screen; a null paymentInfo gives a null order id.
            notifyPayFailure(paymentInfo == null ? null : paymentInfo.orderId, "", "");
        } else if (api == null || !isApiReady()) {
            notifyPayFailure(paymentInfo == null ? null : paymentInfo.orderId,
                    YXSDKCode.ResultCode.InitFailure.code,
                    YXSDKCode.ResultCode.InitFailure.message);
        } else {
            // 首先检查支付参数是否合法
            if (!GamePaymentInfo.verify(paymentInfo)) {
                // An invalid payment info is rejected here, before any order request is sent.
                notifyPayFailure(paymentInfo == null ? null : paymentInfo.orderId,
                        YXSDKCode.ResultCode.PayFailure.code,
                        YXSDKCode.ResultCode.PayFailure.message);
                return;
            }
            new GamePaymentOrderTask(paymentInfo)
                    .setPaymentOrderCallback(new GamePaymentOrderTask.PaymentOrderCallback() {
                        @Override
                        public void onCreateSuccess(String cpOrderId, String orderId, String payUrl) {
                            // The task's cpOrderId is stored as the session uid and its orderId as
                            // the session token.
                            SessionStore.getInstance().setUid(cpOrderId);
                            SessionStore.getInstance().setToken(orderId);

                            // The info handed to the channel carries the server's orderId and
                            // payUrl, not just what the game passed in.
                            GamePaymentInfo info = paymentInfo.withOrderId(orderId);
                            info.payUrl = payUrl;
                            api.getPayMonitor().pay(activity, info);
                        }

                        @Override
                        public void onCreateFailure(String cpOrderId, String code, String message) {
                            // Order-creation errors reach the game through the same failure path
                            // as the checks above.
                            notifyPayFailure(cpOrderId, code, message);
                        }
                    }).execute();
        }
    }

    @Override
    public void setPayCallback(IPayMonitor.PayCallback callback) {
        this.payCallback = callback;
    }

    @Override
    public void bindProxy(YXSDKApi api) {
        // payCallback is read only when a result arrives, so the game may call setPayCallback
        // before or after binding.
        api.getPayMonitor().setPayCallback(new PayCallback() {
            @Override
            public void onPaySuccess(String orderId, String data) {
                notifyPaySuccess(orderId, data);
            }

            @Override
            public void onPayFailure(String cpOrderId, String code, String message) {
                notifyPayFailure(cpOrderId, code, message);
            }
        });

        // api is assigned only after the callback is installed, so pay() treats the SDK as
        // uninitialized until this line runs.
        this.api = api;
    }

    private void notifyPaySuccess(String orderId, String data) {
        YXLogUtil.d("return paySuccess with orderId:" + orderId + "" + data);
        if (payCallback != null) {
            payCallback.onPaySuccess(orderId, data);
        }
    }

    private void notifyPayFailure(String cpOrderId, String code, String message) {
        YXLogUtil.d("return payFailure with cpOrderId: " + cpOrderId + ", " + new MethodInvoke(code, message));
        if (payCallback != null) {
            payCallback.onPayFailure(cpOrderId, code, message);
        }
    }
}
