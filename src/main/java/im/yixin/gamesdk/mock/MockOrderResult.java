/*
 * Gson mapping of a mock order reply, with pay_url as payUrl and trade_serialid as orderId.
 */
package im.yixin.gamesdk.mock;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class MockOrderResult {

    @SerializedName("pay_url")
    public String payUrl;

    @SerializedName("trade_serialid")
    public String orderId;

}
