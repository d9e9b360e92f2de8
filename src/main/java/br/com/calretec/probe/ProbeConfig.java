package br.com.calretec.probe;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

public class ProbeConfig {

    @SerializedName("tcp")
    private boolean tcpEnabled;
    @SerializedName("mem")
    private boolean memEnabled;
    @SerializedName("trd")
    private boolean trdEnabled;
    @SerializedName("i")
    private long interval;

    public long getInterval() {
        return interval;
    }

    /**
     * Fills fields from the JSON and returns this for chaining.
     */
    public ProbeConfig parse(JSONObject probeConfig) {

        try {
            // A missing or invalid "i" ends parsing here, so all flags keep their false defaults.
            interval = probeConfig.getLong("i");
            // "tcp" and "mem" are optional, and each falls back to false on its own.
            try {
                tcpEnabled = probeConfig.getBoolean("tcp");
            } catch (Exception e) {
                //default value constructor
            }
            try {
                memEnabled = probeConfig.getBoolean("mem");
            } catch (Exception e) {
                //default value constructor
            }

            // A missing "trd" aborts silently, but the values read before it are kept.
            trdEnabled = probeConfig.getBoolean("trd");

        } catch (Exception e) {
            //default value for interval
        }

        return this;

    }

    public boolean isMemEnabled() {
        return memEnabled;
    }

    public boolean isTcpEnabled() {
        return tcpEnabled;
    }

    public boolean isTrdEnabled() {
        return trdEnabled;
    }
}
