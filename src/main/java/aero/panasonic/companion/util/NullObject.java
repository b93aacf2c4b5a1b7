package aero.panasonic.companion.util;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;

/**
 * Makes an implementation of an interface that does nothing: each method returns false, zero or
 * null.
 */
public final class NullObject {
    private NullObject() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> returnType = method.getReturnType();
            if (method.getName().equals("equals")) return proxy == args[0];
            if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
            if (returnType.isPrimitive() && returnType != void.class) return Array.get(Array.newInstance(returnType, 1), 0);
            return null;
        });
    }
}
