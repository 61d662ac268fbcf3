/*
 * Carries one purchase: order id and time, goods, role and server context, extra string
 * parameters, the gateway URL used by the CPS pay flow, and an amount. verify is the entry check,
 * requiring a non-null object with a non-empty order id. ensureOrderTime and withOrderId treat a
 * non-positive orderTime or amount as unset and fill it in lazily. withOrderId builds a copy under
 * a new order id, while the deprecated replaceOrderId changes this object in place.
 */
package im.yixin.gamesdk.base.entity;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 购买点券实体类
 */
public class GamePaymentInfo {

    public String orderId; // 游戏方订单号
    public long orderTime; // 订单时间戳, 默认当前时间戳)
    public String goodsName; // 商品名称
    public String goodsDesc; // 商品描述
    public String goodsCode; // 商品代码
    public double price; // 商品单价
    public int goodsCount; // 商品数量

    public String serverId; // 服务器id
    public String serverName; // 服务器名称
    public String gameRoleId; // 游戏角色id
    public String gameRoleName; // 游戏角色名
    public String roleLevel; // 游戏角色等级
    public String vipLevel; // 游戏角色vip等级

    // 扩展参数
    private HashMap<String, String> extraParams = new HashMap<>();

    /*------------------------------------CPS专用参数-------------------------------------*/
    public String payUrl;

    /*------------------------------------校验字段-------------------------------------*/
    public double amount; // 价格

    public static boolean verify(GamePaymentInfo p){
        return p != null
                && !TextUtils.isEmpty(p.orderId);
    }

    public long ensureOrderTime(){
        // Zero or negative counts as unset; once filled, later calls return the same timestamp.
        if (orderTime <= 0) orderTime = System.currentTimeMillis();
        return orderTime;
    }

    @Deprecated
    public GamePaymentInfo replaceOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    /**
     * The copy gets its own extraParams map filled with this object's entries, so later puts on
     * either map don't affect the other; orderTime is copied as is, without ensureOrderTime.
     */
    public GamePaymentInfo withOrderId(String orderId) {
        GamePaymentInfo p = new GamePaymentInfo();
        p.orderId = orderId;
        p.orderTime = orderTime;
        p.goodsName = goodsName;
        p.goodsCode = goodsCode;
        p.goodsCount = goodsCount;
        p.goodsDesc = goodsDesc;
        p.price = price;
        p.gameRoleId = gameRoleId;
        p.gameRoleName = gameRoleName;
        p.serverId = serverId;
        p.serverName = serverName;
        p.roleLevel = roleLevel;
        p.vipLevel = vipLevel;
        p.extraParams.putAll(extraParams);

        p.payUrl = payUrl;

        // A non-positive amount is derived before copying, and ensureAmount writes it into this
        // object too: goodsCount 3 and price 2.5 set amount to 7.5 on both.
        if (amount <= 0) {
            ensureAmount();
        }
        p.amount = amount;
        return p;
    }

    /**
     * 确保支付金额字段有效
     */
    private void ensureAmount() {
        // int times double gives a double; a zero count or price leaves amount at 0.0.
        amount = goodsCount * price;
    }

    @Override
    public String toString() {
        return "GamePaymentInfo{" +
                "orderId='" + orderId + '\'' +
                ", orderTime=" + orderTime +
                ", goodsName='" + goodsName + '\'' +
                ", goodsDesc='" + goodsDesc + '\'' +
                ", goodsCode='" + goodsCode + '\'' +
                ", price=" + price +
                ", goodsCount=" + goodsCount +
                ", serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", gameRoleId='" + gameRoleId + '\'' +
                ", gameRoleName='" + gameRoleName + '\'' +
                ", roleLevel='" + roleLevel + '\'' +
                ", vipLevel='" + vipLevel + '\'' +

                ", payUrl='" + payUrl + '\'' +

                ", amount=" + amount +
                ", extraParams=" + extraParams +
                '}';
    }
}
