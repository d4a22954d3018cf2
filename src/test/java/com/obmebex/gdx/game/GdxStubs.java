package com.obmebex.gdx.game;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.function.BiFunction;

/** Interface stand-ins for the Gdx.* slots in the JVM tests: each call goes to the answer, by method name. */
public final class GdxStubs {

    private GdxStubs() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T stub(Class<T> type, BiFunction<String, Object[], Object> answer) {
        // Object methods such as equals and hashCode also go to the answer, so by default they
        // give false and 0.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // For a method with no parameters, Proxy passes args as null, so an answer must check
            // for that before indexing.
            Object result = answer.apply(method.getName(), args);
            Class<?> returns = method.getReturnType();
            // a primitive result that the answer leaves out is that type's zero
            return result == null && returns.isPrimitive() && returns != void.class
                    ? Array.get(Array.newInstance(returns, 1), 0) : result;
        });
    }
}
