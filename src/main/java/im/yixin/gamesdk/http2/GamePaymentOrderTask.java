/*
 * Creates a payment order in two server steps and reports the outcome to a PaymentOrderCallback.
 * execute schedules one GameTaskScheduler task. Inside it, the task fetches a sign key and, only
 * if that succeeds, creates an order signed with that key. Both calls block inside the task, so
 * they run strictly one after the other. The callback then receives either the server order id and
 * payment URL, or an error code and message.
 */
package im.yixin.gamesdk.http2;

import im.yixin.gamesdk.base.YXSDKCode;
import im.yixin.gamesdk.base.entity.GamePaymentInfo;
import im.yixin.gamesdk.entity.PaymentOrderProto;
import im.yixin.gamesdk.entity.PaymentSignKeyProto;
import im.yixin.gamesdk.mock.GameTaskScheduler;

public class GamePaymentOrderTask {

    private GamePaymentInfo mPaymentInfo;
    private PaymentOrderCallback mCallback;

    public GamePaymentOrderTask(GamePaymentInfo payment) {
        mPaymentInfo = payment;
    }

    public void execute() {
        GameTaskScheduler.GameTask<GamePaymentInfo,
                HttpUtil.GameHttpResponse<PaymentOrderProto.Response>> task =
                GameTaskScheduler.get().buildTask(
                        new GameTaskScheduler.TaskRunnable<GamePaymentInfo, HttpUtil.GameHttpResponse<PaymentOrderProto.Response>>() {

                            @Override
                            public HttpUtil.GameHttpResponse<PaymentOrderProto.Response> onCall(GamePaymentInfo... params) {
                                GamePaymentInfo payment = params[0];
                                HttpUtil.GameHttpResponse<PaymentSignKeyProto.Response>
                                        rvPaySign = createPaySignature(payment);

                                // When the sign-key step fails, the order request is never sent;
                                // that step's code and message are rebuilt into an error response
                                // of the order type.
                                if (rvPaySign.success()) {
                                    String key = rvPaySign.data.paySignKey;
                                    return savePaymentOrder(payment, key);
                                }

                                return HttpBuildFactory.get().buildError(rvPaySign.code, rvPaySign.message);
                            }
                        }, mPaymentInfo);

        task.schedule(new GameTaskScheduler.OnResultCallback<HttpUtil.GameHttpResponse<PaymentOrderProto.Response>>() {
            @Override
            public void onResult(HttpUtil.GameHttpResponse<PaymentOrderProto.Response> rv) {

                // A null response counts as a failure. mCallback is read here, when the result
                // arrives, and a null callback simply drops the result.
                if (rv != null && rv.success()) {
                    if (mCallback != null) {
                        mCallback.onCreateSuccess(mPaymentInfo.orderId, rv.data.orderId, rv.data.payUrl);
                    }
                } else {
                    if (mCallback != null) {
                        // HttpError.fetch maps the response code. On a match, the callback gets
                        // that error's code with the server message; with no match, it falls back
                        // to the generic PayChannelFailure code and message.
                        HttpError err =
                                HttpError.fetch(rv != null ? rv.code : null);
                        if (err != null) {
                            mCallback.onCreateFailure(mPaymentInfo.orderId,
                                    String.valueOf(err.getCode()), rv.message);
                        } else {
                            mCallback.onCreateFailure(mPaymentInfo.orderId,
                                    YXSDKCode.ResultCode.PayChannelFailure.code, YXSDKCode.ResultCode.PayChannelFailure.message);
                        }
                    }
                }
            }
        });
    }

    /**
     * Both steps pass a null callback because the result comes back from blockingGet. Being
     * protected, either request can be replaced in a subclass.
     */
    protected HttpUtil.GameHttpResponse<PaymentSignKeyProto.Response> createPaySignature(GamePaymentInfo payment) {
        return GameHttpClient.get().createPaySignatureTask(payment, null).blockingGet();
    }

    protected HttpUtil.GameHttpResponse<PaymentOrderProto.Response> savePaymentOrder(GamePaymentInfo payment, String signKey) {
        return GameHttpClient.get().savePaymentInfoTask(payment, signKey, null).blockingGet();
    }


    public GamePaymentOrderTask setPaymentOrderCallback(PaymentOrderCallback callback) {
        mCallback = callback;
        return this;
    }


    public interface PaymentOrderCallback {

        void onCreateSuccess(String cpOrderId, String yxOrderId, String payUrl);

        void onCreateFailure(String orderId, String code, String error);
    }
}
