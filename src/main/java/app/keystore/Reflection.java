package app.keystore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * Reflection helpers that answer null instead of throwing.
 */
public class Reflection {

    private static final String TAG = LogHelper.tagFor(Reflection.class);

    protected static Class<?> findClass(ReflectionTarget target) {
        try {
            return Class.forName(target.getClassName());
        } catch (ClassNotFoundException | LinkageError e) {
            LogHelper.log(TAG, "class not found: " + target.getClassName());
            return null;
        }
    }

    protected static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) {
        if (type == null) {
            return null;
        }
        try {
            return type.getMethod(name, parameterTypes);
        } catch (NoSuchMethodException | SecurityException e) {
            return null;
        }
    }

    protected static Object newInstance(Class<?> type, Class<?>[] parameterTypes, Object[] args) {
        if (type == null) {
            return null;
        }
        try {
            Constructor<?> constructor = type.getConstructor(parameterTypes);
            return constructor.newInstance(args);
        } catch (Exception e) {
            LogHelper.log(TAG, "cannot create " + type.getName() + ": " + e);
            return null;
        }
    }

    /**
     * A null target is passed on as is, which suits static methods only.
     */
    protected static Object invoke(Object target, Method method, Object... args) {
        if (method == null) {
            return null;
        }
        try {
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
