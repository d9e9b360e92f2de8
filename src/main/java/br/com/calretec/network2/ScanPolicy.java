package br.com.calretec.network2;

/**
 * What the device's network allows right now, and the current Wi-Fi network.
 */
public interface ScanPolicy {

    boolean isWifiConnected();

    boolean isMobileConnected();

    /**
     * True when heavier work (scans, uploads) may run: on Wi-Fi.
     */
    boolean isAllowed();

    String getSsid();

    String getBssid();
}
