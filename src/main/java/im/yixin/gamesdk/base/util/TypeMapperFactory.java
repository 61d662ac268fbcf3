/*
 * Holds one lazily created mapper instance and converts a channel GameAccount into a new
 * GameUserInfo carrying account id, nickname and token; other GameUserInfo fields keep their
 * defaults.
 */
package im.yixin.gamesdk.base.util;

import im.yixin.gamesdk.base.entity.GameUserInfo;
import im.yixin.gamesdk.meta.GameAccount;

public class TypeMapperFactory {
    private static TypeMapperFactory sInstance;

    public static TypeMapperFactory get() {
        if (null == sInstance) {
            synchronized (TypeMapperFactory.class) {
                sInstance = new TypeMapperFactory();
            }
        }
        return sInstance;
    }

    /**
     * A null account throws NullPointerException.
     */
    public GameUserInfo mapper(GameAccount account) {
        GameUserInfo info = new GameUserInfo();
        info.uid = account.getAccountId();
        info.userName = account.getNick();
        info.token = account.getToken();
        return info;
    }
}
