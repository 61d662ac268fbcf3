/*
 * Plain holder of a role report passed to uploadPlayerInfo. mType selects the event from the codes
 * listed on it.
 */
package com.veltevio.sdk.access;

/**
 * A role report from the game.
 */
public class GPSDKPlayerInfo {
    public int mType; // 100 进入游戏, 101 角色升级, 102 创建角色, 103 退出游戏
    public String mPlayerId;
    public String mPlayerNickName;
    public String mGameLevel;
    public String mGameVipLevel;
    public String mServerId;
    public String mServerName;
}
