/*
 * Static method a has an empty body, so calling it does nothing.
 */
package androidx.camera.camera2.internal.compat.params;

public final class e_2 {

    public static void a() {
    }
}
