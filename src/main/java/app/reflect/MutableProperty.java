/*
 * Property that can also be written; its setter is a function taking a V and yielding VoidResult.
 */
package app.reflect;

import app.functions.UnaryFunction;
import app.lang.VoidResult;

public interface MutableProperty<V> extends ReadableProperty<V>, PropertyDescriptor<V> {

    MutableProperty.Setter<V> getSetter();

    public interface Setter<V> extends SimpleFunction<V>, UnaryFunction<V, VoidResult> {
    }
}
