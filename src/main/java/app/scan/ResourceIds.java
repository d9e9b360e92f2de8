/*
 * Holds two fixed integer resource id constants.
 */
package app.scan;

public final class ResourceIds {
    public final static int flurryKey = 2131099786;
    public final static int appName = 2131100071;
}
