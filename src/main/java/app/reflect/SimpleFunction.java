/*
 * Function descriptor whose result is fixed to VoidResult, whatever V is.
 */
package app.reflect;

import app.lang.VoidResult;

public interface SimpleFunction<V> extends FunctionDescriptor<VoidResult> {
}
