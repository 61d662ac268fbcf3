/*
 * Plain holder of one order's fields, filled by the game and read by the channel's buy. None of
 * the fields is checked here.
 */
package com.veltevio.sdk.access;

/**
 * One purchase as the game asks for it.
 */
public class GPSDKGamePayment {
    public String mSerialNumber; // 游戏方订单号
    public double mItemPrice; // 商品单价
    public String mItemName; // 商品名称
    public String mPaymentDes; // 商品描述
    public String mServerId; // 服务器id
    public String mPlayerId; // 角色id
    public String mPlayerNickName; // 角色名
}
