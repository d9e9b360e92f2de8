/*
 * Loads the visitor session for the SDK, first from data cached in SharedPreferences for the
 * current server and, if none is cached, from the server's session endpoint. In either case the
 * filled SessionData goes to PowerMarketingMobile.onSessionData. A fetched response arrives
 * wrapped in a named callback call, so it is unwrapped, loaded and then cached. The static data
 * field is shared, so getData returns whatever the latest getSession created, which stays empty
 * until the request completes.
 */
package co.rallafen.pmsdk;

import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Session {

    private static SessionData data;

    protected static void getSession() {
        data = new SessionData();
        data.loadFromSharedPreferences(Config.server);

        if (!data.isEmpty) {
            PowerMarketingMobile.getInstance().onSessionData(data);
        } else {
            final String url = String.format("%s/session/%s/%s", Config.server, Config.appKey, "window.PM.Session.newVisitorRequestCallback");
            URL u;
            try {
                u = new URL(url);
            } catch (MalformedURLException e) {
                Log.e("PM Session", e.toString());
                return;
            }

            RestProcessor.getAsync(u, new OnRestResponse() {
                @Override
                public void run(Exception error, String response) {
                    if (error == null) {
                        // The group captures everything between the callback name's opening
                        // parenthesis and the final closing one; any other response shape is only
                        // logged.
                        Pattern pattern = Pattern.compile(String.format("^%s\\((.*)\\)$", "window.PM.Session.newVisitorRequestCallback"));
                        Matcher matcher = pattern.matcher(response);
                        if (matcher.find()) {
                            String jsonStr = matcher.group(1);

                            data.loadFromJsonString(jsonStr);
                            PowerMarketingMobile.getInstance().onSessionData(data);

                            // Caching happens after the listener is notified, so the next
                            // getSession takes the cached path.
                            data.saveToSharedPreferences(jsonStr, Config.server);
                        } else Log.e("PM Session", "Response do not match defined pattern");
                    } else Log.e("PM Session", "Get session error: " + error.getMessage());
                }
            });
        }
    }

    protected static SessionData getData() {
        return data;
    }
}
