/*
 * Mutable holder for one long, read and written through its public field.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class LongRef implements Serializable {
    public long element;

    @Override
    public String toString() {
        return String.valueOf(this.element);
    }
}
