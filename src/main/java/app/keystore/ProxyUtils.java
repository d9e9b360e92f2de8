/*
 * Reads network settings from the connectivity service: the system default proxy, given as
 * "host:port" or as a PAC file URL, and whether the active network carries VPN transport. Both
 * methods look the service up by name and return null or false when it is not a
 * ConnectivityManager. Only isVpnActive catches exceptions.
 */
package app.keystore;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.ProxyInfo;
import android.net.Uri;
import android.os.Build;

public class ProxyUtils {

    private static final String TAG = LogHelper.getTag(ProxyUtils.class);

    private ProxyUtils() {}

    @TargetApi(Build.VERSION_CODES.M)
    public static String getSystemProxy(AuthorizationRequest request) {
        Object systemService =
                request.context.getSystemService("connectivity");
        if (!(systemService instanceof ConnectivityManager)) {
            LogHelper.Logger.info(TAG, "Service is not valid");
            return null;
        }
        ConnectivityManager connMgr = (ConnectivityManager) systemService;
        ProxyInfo proxyInfo = connMgr.getDefaultProxy();
        // An explicit host and port win over a PAC URL; for example, host "proxy" with port 8080
        // returns "proxy:8080".
        if (proxyInfo != null) {
            String host = proxyInfo.getHost();
            int port = proxyInfo.getPort();
            // An empty host or a port of zero or below falls through to the PAC URL check instead
            // of returning.
            if (StringUtil.isNotEmpty(host) && port > 0) {
                LogHelper.Logger.debug(TAG, "proxy information " + host + ":" + port);
                return host + ":" + port;
            }
            Uri uri = proxyInfo.getPacFileUrl();
            if (uri != null) {
                String url = uri.toString();
                LogHelper.Logger.debug(TAG, "proxy information " + url);
                // A PAC URL that converts to an empty string gives null, the same as having no
                // proxy.
                return (StringUtil.isNotEmpty(url)) ? url : null;
            }
        }
        return null;
    }

    /**
     * Checks if a VPN connection is active.
     *
     * @param context the context used to look up the connectivity service
     * @return true if a VPN connection is active
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static boolean isVpnActive(Context context) {
        // Stays false on every early return and on any caught exception, so a false result does
        // not distinguish "no VPN" from a failed lookup.
        boolean vpnActive = false;
        try {
            Object systemService =
                    context.getSystemService("connectivity");
            if (!(systemService instanceof ConnectivityManager)) {
                return false;
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) systemService;

            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork == null) {
                return false;
            }
            NetworkCapabilities capabilities =
                    connectivityManager.getNetworkCapabilities(activeNetwork);
            if (capabilities == null) {
                return false;
            }
            vpnActive = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
        } catch (SecurityException e) {
            LogHelper.error(TAG, e.getMessage());
            ErrorReporter.report(e);
        } catch (Exception e) {
            LogHelper.error(TAG, e.toString());
        }
        return vpnActive;
    }
}
