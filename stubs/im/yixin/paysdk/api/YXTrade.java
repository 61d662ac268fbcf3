/*
 * Stand-in for the YiXin pay SDK, a billing service that can not be had here: only the members
 * this project calls. It answers unpaid unless a test of its own sets it to pay.
 */
package im.yixin.paysdk.api;

/**
 * A trade to pay: the game server's trade id and the pay gate's URL.
 */
public class YXTrade {

    private String id;
    private String gateUrl;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setGateUrl(String gateUrl) {
        this.gateUrl = gateUrl;
    }

    public String getGateUrl() {
        return gateUrl;
    }
}
