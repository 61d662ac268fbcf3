/*
 * InvocationHandler that forwards every proxied call to a YXSignAdapter instance loaded by
 * reflection.
 */
package im.yixin.gamesdk.http;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ApiProxy implements InvocationHandler {
    private Object target;

    public ApiProxy() {
        try {
            // If the class is missing or construction fails, target stays null and invoke returns
            // null for every call.
            this.target = Class.forName("im.yixin.gamesdk.base.proxy.YXSignAdapter").getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getSignature() {
        return null;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (this.target != null) {
            return method.invoke(this.target, args);
        }
        return null;
    }
}
