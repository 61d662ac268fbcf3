/*
 * Holds a user's id, name and token; replaceToken and replaceUID change this object in place and
 * return it so updates can be chained.
 */
package im.yixin.gamesdk.base.entity;

/**
 *  游戏用户基本信息实体类
 */
public class GameUserInfo {
    public String uid; // 游戏用户id
    public String userName; // 游戏用户名
    public String token; // token

    @Override
    public String toString() {
        return "GameUserInfo{" +
                "uid='" + uid + '\'' +
                ", userName='" + userName + '\'' +
                ", token='" + token + '\'' +
                '}';
    }

    public GameUserInfo replaceToken(String token) {
        this.token = token;
        return this;
    }

    public GameUserInfo replaceUID(String uid) {
        this.uid = uid;
        return this;
    }
}
