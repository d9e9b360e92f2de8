/*
 * Holds voice recording and upload settings: audio format values, primary and backup URLs, the
 * public key and its id, a timeout and telemetry settings. parseJson fills them from short JSON
 * keys and returns this.
 */
package br.com.calretec.heartbeat.voice;

import br.com.calretec.telemetry.ConfigResponse;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceStructure {

    /**
     * Starts false and is set back to false by any failure in the first parse block, so callers
     * can check it before relying on the other fields.
     */
    @SerializedName("e")
    private boolean enabled = false;

    @SerializedName("as")
    private int audioSize;

    @SerializedName("o")
    private int outputSize;

    @SerializedName("ae")
    private int audioEncoding;

    @SerializedName("sr")
    private int sampleRate;

    @SerializedName("br")
    private int bitRate;

    @SerializedName("d")
    private int duration;

    @SerializedName("u")
    private String url;

    /**
     * parseJson reads this from the bu key.
     */
    private String backupUrl;

    @SerializedName("pk")
    private String publicKey;

    @SerializedName("pki")
    private int publicKeyId;

    /**
     * parseJson reads this from the rto key.
     */
    private int timeoutMs;

    private ConfigResponse telemetrySettings;

    public int getAudioEncoding() {
        return audioEncoding;
    }

    /**
     * Keys are read in order, so a missing or mistyped key stops the first block with earlier
     * fields already set and later ones unchanged, and marks the structure disabled.
     */
    public VoiceStructure parseJson(JSONObject json) {

        JSONObject responseJSON = json;
        try {
            enabled = responseJSON.getBoolean("e");
            audioSize = responseJSON.getInt("as");
            outputSize = responseJSON.getInt("o");
            audioEncoding = responseJSON.getInt("ae");
            sampleRate = responseJSON.getInt("sr");
            bitRate = responseJSON.getInt("br");
            duration = responseJSON.getInt("d");
            url = responseJSON.getString("u");
            backupUrl = responseJSON.getString("bu");
            publicKey = responseJSON.getString("pk");
            publicKeyId = responseJSON.getInt("pki");
            timeoutMs = responseJSON.getInt("rto");
        } catch (JSONException e) {
            enabled = false;
        }

        // Telemetry is parsed separately, so it is set even when the first block failed; a missing
        // or malformed t key gives a default ConfigResponse.
        try {
            JSONObject telemetryJSON;
            telemetryJSON = responseJSON.getJSONObject("t");
            telemetrySettings = new ConfigResponse().parse(telemetryJSON);
        } catch (JSONException e) {
            telemetrySettings = new ConfigResponse();
        }
        return this;
    }

    public int getBitRate() {
        return bitRate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getAudioSize() {
        return audioSize;
    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public int getDuration() {
        return duration;
    }

    public int getOutputSize() {
        return outputSize;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public int getPublicKeyId() {
        return publicKeyId;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public String getUrl() {
        return url;
    }

    public ConfigResponse getTelemetrySettings() {
        return telemetrySettings;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
