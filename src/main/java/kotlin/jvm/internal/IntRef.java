/*
 * Mutable holder for one int, read and written through its public field.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class IntRef implements Serializable {
    public int element;

    @Override
    public String toString() {
        return String.valueOf(this.element);
    }
}
