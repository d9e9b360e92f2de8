/*
 * Holds one client identifier constant, assigned in a static initializer.
 */
package app.http2;

public final class AppConstants {

    public static final String CLIENT_ID;

    static {
        CLIENT_ID = "YOUR_CLIENT_ID";
    }

}
