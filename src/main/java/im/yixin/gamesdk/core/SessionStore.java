/*
 * Keeps the current uid and token in one lazily created shared instance; clear resets both to
 * null, so the getters return null until new values are set.
 */
package im.yixin.gamesdk.core;

public class SessionStore {
    private static SessionStore instance;
    private String uid;
    private String token;

    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new SessionStore();
        }
        return instance;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public void clear() {
        uid = null;
        token = null;
    }
}
