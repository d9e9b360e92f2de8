package app.keystore;

/**
 * Platform classes reached through reflection.
 */
public enum ReflectionTarget {
    STAT_FS("android.os.StatFs");

    private final String className;

    ReflectionTarget(String className) {
        this.className = className;
    }

    public String getClassName() {
        return className;
    }
}
