/*
 * Serializable bean of account id, nick, icon and yid, with plain getters and setters. No field is
 * checked or defaulted, so any of them may be null.
 */
package im.yixin.gamesdk.meta;

import java.io.Serializable;

/**
 * A YiXin account as the game sees it.
 */
public class Account implements Serializable {

    /**
     * A fixed version id keeps serialized accounts readable while the field set stays the same.
     */
    private static final long serialVersionUID = 1L;

    private String accountId;
    private String nick;
    private String icon;
    private String yid;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getYid() {
        return yid;
    }

    public void setYid(String yid) {
        this.yid = yid;
    }
}
