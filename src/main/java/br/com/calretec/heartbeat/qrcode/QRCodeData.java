package br.com.calretec.heartbeat.qrcode;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class QRCodeData {
    @SerializedName("i")
    private String id;
    @SerializedName("m")
    private String message;

    public QRCodeData() {
        this.id = "";
        this.message = "";
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Any missing "i" or "m" key, or malformed JSON, resets both fields to empty, so an empty id
     * marks an unusable payload.
     */
    public QRCodeData parse(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            this.id = jsonObject.getString("i");
            this.message = jsonObject.getString("m");
        } catch (JSONException e) {
            this.id = "";
            this.message = "";
        }

        return this;
    }
}
