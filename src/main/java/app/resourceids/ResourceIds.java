/*
 * Holds four fixed integer drawable resource identifiers as static constants for other code to
 * use.
 */
package app.resourceids;

public final class ResourceIds {
    public static final int firstDrawableId = 2131231649;
    public static final int secondDrawableId = 2131231653;
    public static final int thirdDrawableId = 2131231914;
    public static final int fourthDrawableId = 2131231915;
}
