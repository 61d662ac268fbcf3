package im.yixin.gamesdk.base.entity;

/**
 * 保存游戏上报角色信息实体类
 *
 */
public class GameRoleInfo {

    public String serverId; // 服务器id
    public String serverName; // 服务器名称
    public String gameRoleId; // 游戏角色id
    public String gameRoleName; // 游戏角色名
    public String gameRoleLevel; // 游戏角色等级
    public String experience; // 经验值

    public String partyId; // 帮派id
    public String partyName; // 帮派名
    public String partyRoleId; // 角色在帮派中的id
    public String partyRoleName; // 角色在帮派中的名称
    public String profession; // 游戏角色职业
    public String professionId; // 游戏角色职业id
    /**
     * Both timestamps are longs. No unit is enforced in this class.
     */
    public long roleCreateTime; // 创建角色时间戳
    public long roleLevelUpTime; // 等级提升时间戳

    public String gameBalance; // 充值币余额
    public String vipLevel; // 游戏角色VIP等级

    public String friendList;

    public String partyMasterID; // 帮主ID
    public String partyMasterName; // 帮主名称

    public String roleGender; // 性别
    public String rolePower;  // 战力
}
