/*
 * Holds one shared constant, a boxed Boolean flag named disabled that is set to false.
 */
package defaults;

public final class Defaults {

    public static final Boolean disabled = false;
}
