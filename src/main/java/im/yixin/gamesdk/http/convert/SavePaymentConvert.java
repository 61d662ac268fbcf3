/*
 * Converts a save-payment reply into a PaymentOrderProto.Response with order id and pay URL. It
 * treats both the SERVER_SUCCESS code and 0 as success, and it has no empty-body check. An empty
 * body fails to parse in the JSONObject constructor and is caught as SERVER_ERROR.
 */
package im.yixin.gamesdk.http.convert;

import im.yixin.gamesdk.entity.PaymentOrderProto;
import im.yixin.gamesdk.http2.HttpBuildFactory;
import im.yixin.gamesdk.http2.HttpError;
import im.yixin.gamesdk.http2.HttpRespConverter;
import im.yixin.gamesdk.http2.HttpUtil;

import org.json.JSONObject;

public class SavePaymentConvert implements HttpUtil.IResponseConvert<PaymentOrderProto.Response> {
    @Override
    public HttpUtil.GameHttpResponse<PaymentOrderProto.Response> onRespConverted(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt returns 0 when "result" is absent or not a number. For example,
            // {"trade_serialid":"A1"} passes as success with orderId "A1" and payUrl "".
            int result = jsonObject.optInt("result");
            if (result != HttpRespConverter.GameCommonError.SERVER_SUCCESS.code && result != 0) {
                HttpRespConverter.GameCommonError error = HttpRespConverter.GameCommonError.fetch(result);
                if (error != null) {
                    return HttpBuildFactory.get().buildGameError(error);
                } else {
                    return HttpBuildFactory.get().buildError(HttpError.SERVER_ERROR);
                }
            }

            PaymentOrderProto.Response orderResponse = new PaymentOrderProto.Response();
            orderResponse.orderId = jsonObject.optString("trade_serialid");
            orderResponse.payUrl = jsonObject.optString("pay_url");

            return HttpUtil.GameHttpResponse.buildSuccessResp(orderResponse);
        } catch (Exception exp) {
            exp.printStackTrace();

            return HttpBuildFactory.get().buildError(HttpError.SERVER_ERROR);
        }
    }
}
