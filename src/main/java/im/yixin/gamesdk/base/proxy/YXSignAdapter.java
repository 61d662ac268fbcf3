/*
 * Provides a sign method that, as written, always returns null.
 */
package im.yixin.gamesdk.base.proxy;

public class YXSignAdapter {
    public String sign() {
        return null;
    }
}
