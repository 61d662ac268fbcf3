/*
 * Immutable pair of a result code and a reason. toString formats both for logs; for example, code
 * "0" and reason "ok" give MethodInvoke{code='0', reason='ok'}.
 */
package im.yixin.gamesdk.entity;

/**
 * A result code and its reason, as the delegates log them.
 */
public class MethodInvoke {

    private final String code;
    private final String reason;

    public MethodInvoke(String code, String reason) {
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        return "MethodInvoke{code='" + code + "', reason='" + reason + "'}";
    }
}
