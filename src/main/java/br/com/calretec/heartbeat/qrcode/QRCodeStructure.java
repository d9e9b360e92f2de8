package br.com.calretec.heartbeat.qrcode;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeStructure {
    @SerializedName("e")
    private boolean enabled = false;
    @SerializedName("u")
    private String url;
    @SerializedName("pki")
    private int publicKeyIndex;
    @SerializedName("pk")
    private String publicKey;
    @SerializedName("pvk")
    private String privateKey;

    public String getPrivateKey() {
        return privateKey;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public int getPublicKeyIndex() {
        return publicKeyIndex;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Any missing or mistyped key turns the feature off; fields read before the failing key keep
     * their parsed values.
     */
    public QRCodeStructure parse(JSONObject jsonObject) {
        try {
            enabled = jsonObject.getBoolean("e");
            url = jsonObject.getString("u");
            publicKeyIndex = jsonObject.getInt("pki");
            publicKey = jsonObject.getString("pk");
            privateKey = jsonObject.getString("pvk");
        } catch (JSONException e) {
            enabled = false;
        }

        return this;
    }
}
