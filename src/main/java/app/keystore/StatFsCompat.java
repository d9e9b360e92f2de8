/*
 * Reads a path's block size, available block count and total block count through StatFs, reached
 * by reflection. Each reader tries the long getter first, falls back to the int getter, and
 * returns 0 when neither resolves or yields a value. Method handles are looked up once per class
 * load, and each instance is built for one path.
 */
package app.keystore;

import java.lang.reflect.Method;

public class StatFsCompat extends Reflection {

    private static final Class<?> statFsClass = findClass(ReflectionTarget.STAT_FS);
    /**
     * Any of these lookups may yield null, and every reader checks for that before invoking.
     */
    private static final Method getBlockSizeMethod = findMethod(statFsClass, "getBlockSize");
    private static final Method getBlockSizeLongMethod =
            findMethod(statFsClass, "getBlockSizeLong");
    private static final Method getAvailableBlocksMethod =
            findMethod(statFsClass, "getAvailableBlocks");
    private static final Method getAvailableBlocksLongMethod =
            findMethod(statFsClass, "getAvailableBlocksLong");
    private static final Method getBlockCountMethod = findMethod(statFsClass, "getBlockCount");
    private static final Method getBlockCountLongMethod =
            findMethod(statFsClass, "getBlockCountLong");

    private final Object statFs;

    public StatFsCompat(String path) {
        // When the class lookup fails, statFs is null and no constructor call is attempted.
        this.statFs = statFsClass == null ? null :
                newInstance(statFsClass,
                        new Class<?>[] {String.class},
                        new Object[] {path});
    }

    public long readBlockSize() {

        if (getBlockSizeLongMethod != null) {
            // A null result falls through to the int getter rather than being returned.
            Long v = (Long) invoke(statFs, getBlockSizeLongMethod);
            if (v != null) {
                return v;
            }
        }

        if (getBlockSizeMethod != null) {
            // The Integer is widened to long on return, so 4096 becomes 4096L.
            Integer v = (Integer) invoke(statFs, getBlockSizeMethod);
            if (v != null) {
                return v;
            }
        }

        // 0 means neither getter produced a value. A caller that multiplies block size by a block
        // count then gets 0 bytes.
        return 0;
    }

    public long readAvailableBlocks() {
        if (getAvailableBlocksLongMethod != null) {
            Long v = (Long) invoke(statFs, getAvailableBlocksLongMethod);
            if (v != null) {
                return v;
            }
        }

        if (getAvailableBlocksMethod != null) {
            Integer v = (Integer) invoke(statFs, getAvailableBlocksMethod);
            if (v != null) {
                return v;
            }
        }

        return 0;
    }

    public long readBlockCount() {
        if (getBlockCountLongMethod != null) {
            Long v = (Long) invoke(statFs, getBlockCountLongMethod);
            if (v != null) {
                return v;
            }
        }

        if (getBlockCountMethod != null) {
            Integer v = (Integer) invoke(statFs, getBlockCountMethod);
            if (v != null) {
                return v;
            }
        }

        return 0;
    }
}
