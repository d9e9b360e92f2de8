// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.modules.network;

import okhttp3.CookieJar;

/** A cookie jar that hands its work to a jar that can be swapped. */
public interface CookieJarContainer extends CookieJar {
    void setCookieJar(CookieJar cookieJar);

    void removeCookieJar();
}
