/*
 * Extracts a payment signing key from a server reply. Gson fills
 * HttpRespConverter.GameHttpResponse, and its code is looked up with fetch. Only a code that fetch
 * maps to SERVER_SUCCESS wraps the result string as paySignKey, and other recognised codes go
 * through buildGameError. Unrecognised codes become SERVER_ERROR carrying the server's msg when it
 * has one.
 */
package im.yixin.gamesdk.http.convert;

import android.text.TextUtils;

import com.google.gson.Gson;

import im.yixin.gamesdk.entity.PaymentSignKeyProto;
import im.yixin.gamesdk.http2.HttpBuildFactory;
import im.yixin.gamesdk.http2.HttpError;
import im.yixin.gamesdk.http2.HttpRespConverter;
import im.yixin.gamesdk.http2.HttpUtil;

public class PaySignatureConvert implements HttpUtil.IResponseConvert<PaymentSignKeyProto.Response> {
    private Gson mGson = new Gson();

    @Override
    public HttpUtil.GameHttpResponse<PaymentSignKeyProto.Response> onRespConverted(String response) {
        // The empty check comes first because Gson would return null for an empty body, and the
        // field read on httpResponse would then throw.
        if (TextUtils.isEmpty(response)) {
            return HttpBuildFactory.get().buildError(HttpError.SERVER_ERROR);
        }

        try {
            HttpRespConverter.GameHttpResponse httpResponse = mGson.fromJson(response, HttpRespConverter.GameHttpResponse.class);
            HttpRespConverter.GameCommonError error = HttpRespConverter.GameCommonError.fetch(httpResponse.code);
            if (error != null) {
                if (error == HttpRespConverter.GameCommonError.SERVER_SUCCESS) {
                    PaymentSignKeyProto.Response paySignatureResponse = new PaymentSignKeyProto.Response();
                    paySignatureResponse.paySignKey = httpResponse.result;
                    return HttpUtil.GameHttpResponse.buildSuccessResp(paySignatureResponse);
                } else {
                    return HttpBuildFactory.get().buildGameError(error);
                }
            } else {
                return HttpBuildFactory.get().buildError(
                        HttpError.SERVER_ERROR.getCode(),
                        TextUtils.isEmpty(httpResponse.msg) ? HttpError.SERVER_ERROR.getMessage() : httpResponse.msg
                );
            }
        } catch (Exception exp) {
            // Malformed JSON or a type mismatch during decoding ends up here and is reported as a
            // generic SERVER_ERROR.
            exp.printStackTrace();

            return HttpBuildFactory.get().buildError(HttpError.SERVER_ERROR);
        }
    }
}
