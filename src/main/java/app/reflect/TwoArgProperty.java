package app.reflect;

import app.functions.BinaryFunction;

/**
 * A property whose value is read from two receivers.
 */
public interface TwoArgProperty<D, E, V> extends PropertyDescriptor<V>, BinaryFunction<D, E, V> {

    /**
     * Reads the value using two receivers, in the order d then e.
     */
    V get(D d, E e);

    TwoArgProperty.TwoArgAccessor<D, E, V> getGetter();

    public interface TwoArgAccessor<D, E, V> extends PropertyDescriptor.Accessor<V>, BinaryFunction<D, E, V> {
    }
}
