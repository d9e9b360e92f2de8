/*
 * Creates java.lang.reflect.Proxy instances that implement a single interface, either with a
 * handler the caller supplies or with a default one that does nothing and returns a zero-like
 * value.
 */
package com.alvotia.core;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ProxyFactory {

    public static final String NOT_INITIALIZED_MESSAGE = "The SDK must be initiated before calling this method.";

    public static <T> T createProxy(Class<T> serviceInterface, String message, String tag) {
        T proxy = createProxyWithHandler(serviceInterface, createDefaultHandler(message, tag));
        return proxy;
    }

    public static <T> T createProxyWithHandler(Class<T> serviceInterface, InvocationHandler handler) {
        // The proxy is defined in the interface's own class loader and implements only that
        // interface.
        T proxy = (T) Proxy.newProxyInstance(serviceInterface.getClassLoader(),
                new Class<?>[]{serviceInterface}, handler);
        return proxy;
    }

    /**
     * Calls to hashCode, equals and toString on the proxy also reach this handler, and get 0,
     * false and null.
     */
    public static InvocationHandler createDefaultHandler(final String message, final String tag) {
        InvocationHandler proxyHandler = new InvocationHandler() {
            @Override
            public Object invoke(Object o, Method method, Object[] objects) {
                Object result = null;
                // Returns the default value of the method's primitive return type, null otherwise
                String returnType = method.getReturnType().toString();
                switch (returnType) {
                    case "int":
                        result = 0;
                        break;
                    case "boolean":
                        result = false;
                        break;
                    case "byte":
                        result = (byte) 0;
                        break;
                    case "short":
                        result = (short) 0;
                        break;
                    case "long":
                        result = 0L;
                        break;
                    case "float":
                        result = 0F;
                        break;
                    case "double":
                        result = 0D;
                        break;
                }
                return result;
            }
        };
        return proxyHandler;
    }
}
