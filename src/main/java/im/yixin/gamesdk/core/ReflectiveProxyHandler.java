/*
 * Forwards every call made on a dynamic proxy to one YXProxyImpl, which is loaded by class name
 * and built with its no-argument constructor on the first call.
 */
package im.yixin.gamesdk.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ReflectiveProxyHandler implements InvocationHandler {

    private Object target;

    private synchronized Object getOrCreateTarget() throws Exception {
        if (target == null) {
            final Class<?> delegateClass = Class.forName("im.yixin.gamesdk.base.proxy.YXProxyImpl");
            target = delegateClass.getConstructor().newInstance();
        }
        return target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        getOrCreateTarget();
        // Exceptions thrown by the target arrive wrapped in InvocationTargetException.
        return method.invoke(target, args);
    }
}
