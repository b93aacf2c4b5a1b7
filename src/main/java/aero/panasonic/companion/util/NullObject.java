package aero.panasonic.companion.util;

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
            if (returnType == boolean.class) return false;
            if (returnType == char.class) return '\0';
            if (returnType.isPrimitive() && returnType != void.class) return (byte) 0;
            if (method.getName().equals("equals")) return proxy == args[0];
            if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
            return null;
        });
    }
}
