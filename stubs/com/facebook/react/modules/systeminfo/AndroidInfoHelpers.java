// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.modules.systeminfo;

public class AndroidInfoHelpers {

    /** The development server's host and port as seen from the device (forwarded to this machine). */
    public static String getServerHost(int port) {
        return "localhost:" + port;
    }
}
