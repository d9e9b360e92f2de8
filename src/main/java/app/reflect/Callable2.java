/*
 * Describes a callable member's parameters, return type, type parameters, visibility and
 * modifiers, and invokes it by position through call or by map through callBy.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface Callable2<R> extends Annotated {

    List<Object> getParameters();

    ReturnType getReturnType();

    List<Object> getTypeParameters();

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    R call(Object... objects);

    R callBy(Map<Object, ? extends Object> map);

    boolean isSuspend();
}
