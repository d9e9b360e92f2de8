package br.com.calretec.network2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import br.com.calretec.heartbeat.utils.OFDException;

/**
 * Reads the network state from the platform's connectivity and Wi-Fi services.
 */
public class DeviceInfoCollector implements ScanPolicy {

    private final Context context;
    private final OFDException errorHandler;

    public DeviceInfoCollector(Context context, OFDException errorHandler) {
        this.context = context;
        this.errorHandler = errorHandler;
    }

    @Override
    public boolean isWifiConnected() {
        return hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @Override
    public boolean isMobileConnected() {
        return hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR);
    }

    @Override
    public boolean isAllowed() {
        return isWifiConnected();
    }

    /**
     * Empty when unknown; the quotes the platform puts around the name are removed.
     */
    @Override
    public String getSsid() {
        WifiInfo info = wifiInfo();
        if (info == null || info.getSSID() == null || info.getSSID().equals(WifiManager.UNKNOWN_SSID)) {
            return "";
        }
        return info.getSSID().replace("\"", "");
    }

    @Override
    public String getBssid() {
        WifiInfo info = wifiInfo();
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    private boolean hasTransport(int transport) {
        try {
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager == null) {
                return false;
            }
            Network network = manager.getActiveNetwork();
            NetworkCapabilities capabilities = network == null ? null : manager.getNetworkCapabilities(network);
            return capabilities != null && capabilities.hasTransport(transport);
        } catch (SecurityException e) {
            errorHandler.report(e, "242");
            return false;
        }
    }

    private WifiInfo wifiInfo() {
        try {
            WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return manager == null ? null : manager.getConnectionInfo();
        } catch (SecurityException e) {
            errorHandler.report(e, "243");
            return null;
        }
    }
}
