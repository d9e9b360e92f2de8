/*
 * Mutable holder for one boolean, read and written through its public field.
 */
package kotlin.jvm.internal;

import java.io.Serializable;

public final class BooleanRef implements Serializable {
    public boolean element;

    @Override
    public String toString() {
        return String.valueOf(this.element);
    }
}
