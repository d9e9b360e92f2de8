/*
 * Something described and annotated that also reports a string name.
 */
package app.reflect;

public interface Named<T> extends Described, Annotated {

    String getName();
}
