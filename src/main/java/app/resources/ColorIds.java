/*
 * Fixed colour resource id that LoginFragment uses to tint its details link.
 */
package app.resources;

public final class ColorIds {
    public static final int primaryColor = 2131099786;
}
