package br.com.calretec.heartbeat.signalinfo;

/**
 * A Wi-Fi network seen by the device: its name, when it was seen, and its BSSID.
 */
public class SignalInfo {

    private final String ssid;
    private final String time;
    private final String bssid;

    public SignalInfo(String ssid, String time, String bssid) {
        this.ssid = ssid;
        this.time = time;
        this.bssid = bssid;
    }

    boolean sameNetwork(SignalInfo other) {
        return other != null && ssid.equals(other.ssid) && bssid.equals(other.bssid);
    }
}
