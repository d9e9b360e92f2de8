package app.reflect;

import app.functions.ValueSupplier;

/**
 * A property whose value is read without arguments.
 */
public interface ReadableProperty<V> extends PropertyDescriptor<V>, ValueSupplier<V> {

    V get();

    Object getDelegate();

    ReadableProperty.Getter<V> getGetter();

    /**
     * The getter returns the same value as get without arguments.
     */
    public interface Getter<V> extends PropertyDescriptor.Accessor<V>, ValueSupplier<V> {
    }
}
