/*
 * Distinguishes a local touch from a remote touch, each with a fixed numeric code.
 */
package app.touch;

public enum TouchType {
    LOCAL_TOUCH(1),
    REMOTE_TOUCH(2);
    private int code;

    TouchType(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
