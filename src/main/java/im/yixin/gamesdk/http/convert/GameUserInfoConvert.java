/*
 * Decodes a save-user-info reply with Gson into a ResponseWrap holding a
 * SaveUserInfoProto.Response, then maps its code to a GameHttpResponse. Success returns the
 * wrapped data as it is, and a recognised game error goes through buildGameError. An unrecognised
 * code becomes SERVER_ERROR with the server's message. A null parse result or any thrown exception
 * becomes plain SERVER_ERROR.
 */
package im.yixin.gamesdk.http.convert;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import im.yixin.gamesdk.entity.SaveUserInfoProto;
import im.yixin.gamesdk.http2.HttpBuildFactory;
import im.yixin.gamesdk.http2.HttpError;
import im.yixin.gamesdk.http2.HttpRespConverter;
import im.yixin.gamesdk.http2.HttpUtil;

public class GameUserInfoConvert implements HttpUtil.IResponseConvert<SaveUserInfoProto.Response> {
    private Gson mGson = new Gson();

    @Override
    public HttpUtil.GameHttpResponse<SaveUserInfoProto.Response> onRespConverted(String response) {
        try {
            // The anonymous TypeToken subclass keeps the generic argument at runtime. A plain
            // class literal would lose it to erasure, and Gson could not type the data field.
            Type type = new TypeToken<SaveUserInfoProto.ResponseWrap<SaveUserInfoProto.Response>>() {
            }.getType();
            SaveUserInfoProto.ResponseWrap<SaveUserInfoProto.Response> responseWrap = mGson.fromJson(response, type);
            // Gson returns null for an empty or null body, so this check, not the catch, handles
            // that case and falls through to the SERVER_ERROR return below.
            if (responseWrap != null) {
                HttpRespConverter.GameCommonError error = HttpRespConverter.GameCommonError.fetch(responseWrap.code);
                if (error != null) {
                    if (error == HttpRespConverter.GameCommonError.SERVER_SUCCESS) {
                        return HttpUtil.GameHttpResponse.buildSuccessResp(responseWrap.data);
                    } else {
                        return HttpBuildFactory.get().buildGameError(error);
                    }
                } else {
                    return HttpBuildFactory.get().buildError(
                            HttpError.SERVER_ERROR.getCode(),
                            TextUtils.isEmpty(responseWrap.message) ? HttpError.SERVER_ERROR.getMessage() : responseWrap.message
                    );
                }
            }

            return HttpBuildFactory.get().buildError(HttpError.SERVER_ERROR);
        } catch (Exception exp) {
            exp.printStackTrace();

            return HttpBuildFactory.get().buildError(HttpError.SERVER_ERROR);
        }
    }
}
