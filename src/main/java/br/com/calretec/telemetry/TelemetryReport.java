/*
 * Base telemetry report that Gson serializes under short field names. Subclasses add transient
 * timing fields and put their own data into the extra map. There are only setters, so values leave
 * the object only through serialization, and numbers stay 0 and objects stay null until set.
 */
package br.com.calretec.telemetry;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class TelemetryReport {
    @SerializedName("rsc")
    private int resultCode;
    @SerializedName("d")
    private long duration;
    @SerializedName("hs")
    private long handshakeTime;
    @SerializedName("rt")
    private long roundTripTime;
    @SerializedName("bs")
    private long bandwidth;
    @SerializedName("t")
    private String type;
    @SerializedName("n")
    private String name;
    /**
     * Both maps hold arbitrary values. setExtra replaces the whole map rather than merging into
     * it, which is why subclasses build a complete map before calling it.
     */
    @SerializedName("up")
    private HashMap<String, Object> uploadParams;
    @SerializedName("e")
    private HashMap<String, Object> extra;


    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setBandwidth(long bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUploadParams(HashMap<String, Object> uploadParams) {
        this.uploadParams = uploadParams;
    }

    public void setExtra(HashMap<String, Object> extra) {
        this.extra = extra;
    }

    public void setHandshakeTime(long handshakeTime) {
        this.handshakeTime = handshakeTime;
    }

    public void setRoundTripTime(long roundTripTime) {
        this.roundTripTime = roundTripTime;
    }
}
