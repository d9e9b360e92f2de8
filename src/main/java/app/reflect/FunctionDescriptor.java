/*
 * Adds function-only modifiers to a callable that is also an Invocable returning R.
 */
package app.reflect;

import app.lang.Invocable;

public interface FunctionDescriptor<R> extends Callable2<R>, Invocable<R> {

    boolean isExternal();

    boolean isInfix();

    boolean isInline();

    boolean isOperator();

    @Override
    boolean isSuspend();
}
