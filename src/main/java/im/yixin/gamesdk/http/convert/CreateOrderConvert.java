/*
 * Turns the raw body of a create-order call into a GameHttpResponse carrying a
 * CreateOrderProto.Response. The body is parsed with org.json, and a success code yields the order
 * id taken from the "result" field. A game error code that fetch recognises is passed on through
 * buildGameError. Anything else, including an empty body or a parse failure, becomes a
 * SERVER_ERROR response.
 */
package im.yixin.gamesdk.http.convert;

import android.text.TextUtils;

import im.yixin.gamesdk.http2.HttpBuildFactory;
import im.yixin.gamesdk.http2.HttpError;
import im.yixin.gamesdk.http2.HttpRespConverter;
import im.yixin.gamesdk.http2.HttpUtil;
import im.yixin.gamesdk.mock.CreateOrderProto;

import org.json.JSONObject;

public class CreateOrderConvert implements HttpUtil.IResponseConvert<CreateOrderProto.Response> {
    @Override
    public HttpUtil.GameHttpResponse<CreateOrderProto.Response> onRespConverted(String response) {
        if (TextUtils.isEmpty(response)) {
            return HttpBuildFactory.get().buildError(HttpError.SERVER_ERROR);
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // Both "code" and "msg" must be present, because getInt and getString throw when a key
            // is missing, and that lands in the catch below as SERVER_ERROR.
            int result = jsonObject.getInt("code");
            String msg = jsonObject.getString("msg");

            if (result == HttpRespConverter.GameCommonError.SERVER_SUCCESS.code) {
                String orderId = jsonObject.optString("result");
                CreateOrderProto.Response getAtResp = new CreateOrderProto.Response();
                getAtResp.orderId = orderId;
                return HttpUtil.GameHttpResponse.buildSuccessResp(getAtResp);
            } else {
                HttpRespConverter.GameCommonError error = HttpRespConverter.GameCommonError.fetch(result);
                if (error != null) {
                    return HttpBuildFactory.get().buildGameError(error);
                } else {
                    // Codes that fetch cannot map keep the server's own msg text when it is
                    // non-empty, and otherwise use SERVER_ERROR's default message.
                    return HttpBuildFactory.get().buildError(HttpError.SERVER_ERROR.getCode(), TextUtils.isEmpty(msg) ? HttpError.SERVER_ERROR.getMessage() : msg);
                }
            }
        } catch (Exception exp) {
            exp.printStackTrace();

            return HttpBuildFactory.get().buildError(HttpError.SERVER_ERROR);
        }
    }
}
