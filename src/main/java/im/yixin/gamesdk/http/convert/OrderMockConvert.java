/*
 * Parses a create-order reply whose status sits under "result" rather than "code", producing a
 * MockOrderResult with the trade serial id as order id and the payment URL. Non-success codes map
 * to a game error when fetch recognises them. The server's message is never read, so unknown
 * codes, empty bodies and parse failures all give the same SERVER_ERROR.
 */
package im.yixin.gamesdk.http.convert;

import android.text.TextUtils;

import im.yixin.gamesdk.http2.HttpBuildFactory;
import im.yixin.gamesdk.http2.HttpError;
import im.yixin.gamesdk.http2.HttpRespConverter;
import im.yixin.gamesdk.http2.HttpUtil;
import im.yixin.gamesdk.mock.MockOrderResult;

import org.json.JSONObject;

@Deprecated
public class OrderMockConvert implements HttpUtil.IResponseConvert<MockOrderResult> {

    /**
     * JSON keys read from the reply. Only RESULT is required, since the other two are read with
     * optString.
     */
    private static final String RESULT = "result";
    private static final String TRADE_SERIAL_ID = "trade_serialid";
    private static final String PAY_URL = "pay_url";

    @Override
    public HttpUtil.GameHttpResponse<MockOrderResult> onRespConverted(String response) {
        if (TextUtils.isEmpty(response)) {
            return HttpBuildFactory.get().buildError(HttpError.SERVER_ERROR);
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            int result = jsonObject.getInt(RESULT);

            if (result == HttpRespConverter.GameCommonError.SERVER_SUCCESS.code) {
                // optString yields an empty string when a key is absent, so a success reply
                // without an id or URL still succeeds with empty fields.
                String orderId = jsonObject.optString(TRADE_SERIAL_ID);
                String payUrl = jsonObject.optString(PAY_URL);

                MockOrderResult orderResultProto = new MockOrderResult();
                orderResultProto.orderId = orderId;
                orderResultProto.payUrl = payUrl;
                return HttpUtil.GameHttpResponse.buildSuccessResp(orderResultProto);
            } else {
                HttpRespConverter.GameCommonError error = HttpRespConverter.GameCommonError.fetch(result);
                if (error != null) {
                    return HttpBuildFactory.get().buildGameError(error);
                } else {
                    return HttpBuildFactory.get().buildError(HttpError.SERVER_ERROR);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();

            return HttpBuildFactory.get().buildError(HttpError.SERVER_ERROR);
        }
    }
}
