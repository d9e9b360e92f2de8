/*
 * Holds one fixed integer id constant for a drawable named logo.
 */
package app.scan;

public final class DrawableIds {
    public final static int logo = 2131231704;
}
