/*
 * Callable property with const and lateinit flags, plus an accessor function type.
 */
package app.reflect;

public interface PropertyDescriptor<V> extends Callable2<V> {

    boolean isConst();

    boolean isLateinit();

    public interface Accessor<V> extends FunctionDescriptor<V> {
    }
}
