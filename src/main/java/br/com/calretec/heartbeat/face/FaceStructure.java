/*
 * Holds one face-capture configuration parsed from a JSON object with short keys, and defines a
 * nested watermark mark type. fromJson fills the configuration fields, falling back to a default
 * when a key is missing or has the wrong type; the two watermark lists are built only when their
 * arrays are present. applyOverrides can then switch the configuration to passive liveness, and
 * the getters expose the result to callers such as the face processor. equals compares all
 * declared fields by reflection.
 */
package br.com.calretec.heartbeat.face;

import br.com.calretec.storage.FluentRecord;
import br.com.calretec.telemetry.ConfigResponse;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceStructure {

    /**
     * A single text watermark. Its setters return the mark so that fromJson can chain them, and
     * equals and hashCode both cover all seven fields, so equal marks hash alike.
     */
    public class WatermarkMark {
        private int alpha;
        private boolean multiline;
        private int position;
        private String color;
        private int size;
        private String text;
        /**
         * Set from the "mid" key. A mark with this flag has its text passed through xorHex with
         * the identifier before the text is set on its overlay.
         */
        private boolean mid;

        public int getAlpha() {
            return this.alpha;
        }

        public WatermarkMark setPosition(int position) {
            this.position = position;
            return this;
        }

        public int getPosition() {
            return this.position;
        }

        public WatermarkMark setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public WatermarkMark setText(String text) {
            this.text = text;
            return this;
        }

        public WatermarkMark setSize(int size) {
            this.size = size;
            return this;
        }

        public WatermarkMark setColor(String color) {
            this.color = color;
            return this;
        }

        public WatermarkMark setMultiline(boolean multiline) {
            this.multiline = multiline;
            return this;
        }

        public WatermarkMark setMid(boolean mid) {
            this.mid = mid;
            return this;
        }

        public String getColor() {
            return this.color;
        }

        public int getSize() {
            return this.size;
        }

        public String getText() {
            return this.text;
        }

        public boolean isMid() {
            return this.mid;
        }

        public boolean isMultiline() {
            return this.multiline;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof WatermarkMark)) return false;
            WatermarkMark m = (WatermarkMark) o;
            return alpha == m.alpha && multiline == m.multiline && position == m.position
                && size == m.size && mid == m.mid
                && Objects.equals(color, m.color) && Objects.equals(text, m.text);
        }

        @Override
        public int hashCode() {
            return Objects.hash(alpha, multiline, position, color, size, text, mid);
        }
    }

    private String name;
    private ConfigResponse thresholds;
    private List<String> livenessInstructions;
    private String userId;
    private String publicKeyId;
    private String publicKey;
    /**
     * Read from "lvnf" and passed to fillQueue as the frame count.
     */
    private int livenessFrames;
    private String baseUrl;
    private int livenessIndex;
    private boolean encrypted;
    private boolean textEnabled;
    private boolean livenessRandom;
    private int livenessConfidence;
    private boolean faceVerificationEnabled;
    private boolean verifyTurnCheck;
    private boolean verifyFrontCheck;
    private boolean verifyImageMode;
    private int imageFormat;
    private int imageHeight;
    private int imageWidth;
    private long noFaceDelay;
    private String publicId;
    private String dbUrl;
    private String signatureId;
    private List<WatermarkMark> watermarkMarks;
    private ArrayList<FluentRecord> watermarkTexts;
    private String authKey;
    private int minFaceFrames;
    private int maxFaceFrames;
    private int retryCount;
    private double minFaceSize;
    private String storageBucket;
    private boolean credentialsValid;
    private boolean watermarkEnabled;
    /**
     * Read from "wmql" with a default of 80, then passed to the collector's setRotation by the
     * face processor.
     */
    private int watermarkQuality;
    private int watermarkWidth;
    private int livenessTimeout;
    private String authId;
    private int maxTimeout;
    private boolean passiveLivenessEnabled;
    private boolean retryEnabled;
    private int captureTimeout;
    private boolean passiveFaceEnabled;

    public String getBaseUrl() {
        return this.baseUrl;
    }

    /**
     * Parses into this same object and returns it for chaining. Keys read with a getX call fall
     * back to the shown default when they are absent or of the wrong type, and org.json getBoolean
     * also accepts the strings "true" and "false" in any case. Keys read with an optX call use the
     * library's coercion and the given default.
     */
    public FaceStructure fromJson(JSONObject json) {
        try {
            this.encrypted = json.getBoolean("e");
        } catch (JSONException ignored) {
            this.encrypted = false;
        }
        try {
            this.authId = json.getString("fbai");
        } catch (JSONException ignored) {
            this.authId = "";
        }
        try {
            this.authKey = json.getString("fbak");
        } catch (JSONException ignored) {
            this.authKey = "";
        }
        try {
            this.publicId = json.getString("fbpi");
        } catch (JSONException ignored) {
            this.publicId = "";
        }
        try {
            this.dbUrl = json.getString("fbdbu");
        } catch (JSONException ignored) {
            this.dbUrl = "";
        }
        try {
            this.signatureId = json.getString("fbgsi");
        } catch (JSONException ignored) {
            this.signatureId = "";
        }
        try {
            this.storageBucket = json.getString("fbsb");
        } catch (JSONException ignored) {
            this.storageBucket = "";
        }
        try {
            this.name = json.getString("fbn");
        } catch (JSONException ignored) {
            this.name = "";
        }
        try {
            this.minFaceSize = json.getDouble("fbmfs");
        } catch (JSONException ignored) {
            this.minFaceSize = 0.0;
        }
        try {
            this.maxTimeout = json.getInt("fbmt");
        } catch (JSONException ignored) {
            this.maxTimeout = 0;
        }
        try {
            this.captureTimeout = json.getInt("fbct");
        } catch (JSONException ignored) {
            this.captureTimeout = 0;
        }
        try {
            this.livenessTimeout = json.getInt("fblt");
        } catch (JSONException ignored) {
            this.livenessTimeout = 0;
        }
        try {
            this.textEnabled = json.getBoolean("fbte");
        } catch (JSONException ignored) {
            this.textEnabled = false;
        }
        try {
            this.imageFormat = json.getInt("fbif");
        } catch (JSONException ignored) {
            this.imageFormat = 0;
        }
        // A missing or non-array "lvi" gives an empty list, and so does any JSONException partway
        // through the loop. The instructions are therefore never null after fromJson.
        try {
            JSONArray array = json.getJSONArray("lvi");
            livenessInstructions = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                livenessInstructions.add(array.getString(i));
            }
        } catch (JSONException ignored) {
            livenessInstructions = new ArrayList<>();
        }
        try {
            this.livenessIndex = json.getInt("lvin");
        } catch (JSONException ignored) {
            this.livenessIndex = 0;
        }
        try {
            this.livenessRandom = json.getBoolean("lvir");
        } catch (JSONException ignored) {
            this.livenessRandom = false;
        }
        try {
            this.livenessConfidence = json.getInt("lvicf");
        } catch (JSONException ignored) {
            this.livenessConfidence = 0;
        }
        try {
            this.livenessFrames = json.getInt("lvnf");
        } catch (JSONException ignored) {
            this.livenessFrames = 0;
        }

        // credentialsValid starts from "fre" and is cleared if "pk", "u" or "pki" is missing. For
        // example, "fre": true with no "pki" ends false, and a missing "fre" is false whatever
        // else is present.
        try {
            this.credentialsValid = json.getBoolean("fre");
        } catch (JSONException ignored) {
            this.credentialsValid = false;
        }

        try {
            this.publicKey = json.getString("pk");
        } catch (JSONException ignored) {
            this.publicKey = "";
            this.credentialsValid = false;
        }

        try {
            this.userId = json.getString("u");
        } catch (JSONException ignored) {
            this.userId = "";
            this.credentialsValid = false;
        }

        try {
            this.publicKeyId = json.getString("pki");
        } catch (JSONException ignored) {
            this.publicKeyId = "";
            this.credentialsValid = false;
        }

        // optString gives an empty string when "bu" is absent.
        this.baseUrl = json.optString("bu");

        // Watermarking stays off unless "wmen" is true.
        this.watermarkEnabled = json.optBoolean("wmen");
        this.watermarkQuality = json.optInt("wmql", 80);
        this.watermarkWidth = json.optInt("wmrw", 480);
        try {
            // If "wmmks" is absent, the list keeps its previous value, which is null on a fresh
            // object. An element that is not an object stops the loop, and the marks read so far
            // are kept.
            JSONArray array = json.getJSONArray("wmmks");
            watermarkMarks = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // Per-mark defaults are alpha 80, color "black", position 3 and size 40, and the
                // multiline and identifier flags default to false.
                WatermarkMark mark = new WatermarkMark()
                    .setAlpha(object.optInt("mal", 80))
                    .setColor(object.optString("mcl", "black"))
                    .setPosition(object.optInt("mpo", 3))
                    .setSize(object.optInt("msz", 40))
                    .setMultiline(object.optBoolean("mul"))
                    .setText(object.optString("mtx", ""))
                    .setMid(object.optBoolean("mid"));

                // Marks with empty text are dropped, so an element such as {"mal": 50} adds
                // nothing.
                if (!mark.getText().equals(""))
                    watermarkMarks.add(mark);
            }
        } catch (JSONException ignored) {
        }
        try {
            JSONArray array = json.getJSONArray("wmmtd");
            watermarkTexts = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                FluentRecord metaData = new FluentRecord()
                    .setFirst(obj.optString("k", ""))
                    .setSecond(obj.optString("v", ""))
                    .setFlag(obj.optBoolean("mid"));

                // Entries need both a non-empty key and a non-empty value. Flagged entries keep
                // their raw value, which the face processor passes through xorHex.
                if (!metaData.getFirst().equals("") && !metaData.getSecond().equals(""))
                    watermarkTexts.add(metaData);
            }
        } catch (JSONException ignored) {
        }

        try {
            this.retryEnabled = json.getBoolean("tre");
        } catch (JSONException e) {
            this.retryEnabled = false;
        }

        // A missing or non-integer "trq" also turns retry off, even when "tre" is true.
        try {
            this.retryCount = json.getInt("trq");
        } catch (JSONException e) {
            this.retryCount = 0;
            this.retryEnabled = false;
        }

        try {
            this.passiveFaceEnabled = json.getBoolean("pf");
        } catch (JSONException e) {
            this.passiveFaceEnabled = false;
        }

        try {
            // A missing or non-object "t" falls back to a freshly constructed ConfigResponse.
            this.thresholds = new ConfigResponse().parse(json.getJSONObject("t"));
        } catch (JSONException e) {
            this.thresholds = new ConfigResponse();
        }

        try {
            this.imageHeight = json.getInt("imh");
        } catch (JSONException e) {
            this.imageHeight = 0;
        }

        try {
            this.imageWidth = json.getInt("imw");
        } catch (JSONException e) {
            this.imageWidth = 0;
        }

        // These keys use optX defaults: a no-face delay of 0, face verification on unless "vfe" is
        // false, the check flags off, and both frame bounds 0.
        this.noFaceDelay = json.optLong("nfd");
        this.faceVerificationEnabled = json.optBoolean("vfe", true);
        this.verifyTurnCheck = json.optBoolean("vftc");
        this.verifyFrontCheck = json.optBoolean("vftf");
        this.verifyImageMode = json.optBoolean("vfim");
        this.minFaceFrames = json.optInt("miffp");
        this.maxFaceFrames = json.optInt("maffp");
        return this;
    }

    /**
     * Only a PASSIVE_FACE_LIVENESS key, matched ignoring case, with a true Boolean value takes
     * effect. It empties the instructions, resets the index and the random flag, and turns passive
     * liveness on. A null map is ignored.
     */
    public void applyOverrides(HashMap<String, Object> params) {
        if (params == null) {
            return;
        }
        try {
            for (String key : params.keySet()) {
                // A value that is null or not a Boolean throws inside the loop; the catch prints a
                // code, and any keys not yet visited are skipped.
                if (key == null || !key.equalsIgnoreCase("PASSIVE_FACE_LIVENESS")
                        || !((Boolean) params.get(key)).booleanValue()) continue;
                this.livenessInstructions = new ArrayList<String>();
                this.livenessIndex = 0;
                this.livenessRandom = false;
                // fromJson never sets this flag, so a later fromJson call does not clear it.
                this.passiveLivenessEnabled = true;
            }
        } catch (Exception e) {
            System.out.println("OFDHB:192");
        }
    }

    public boolean isLivenessRandom() {
        return this.livenessRandom;
    }

    public boolean isPassiveLiveness() {
        return this.passiveLivenessEnabled;
    }

    public boolean isPassiveFaceEnabled() {
        return this.passiveFaceEnabled;
    }

    public boolean isRetryEnabled() {
        return this.retryEnabled;
    }

    public boolean isFaceVerificationEnabled() {
        return this.faceVerificationEnabled;
    }

    public boolean isVerifyImageMode() {
        return this.verifyImageMode;
    }

    public boolean isVerifyTurnCheck() {
        return this.verifyTurnCheck;
    }

    public boolean isVerifyFrontCheck() {
        return this.verifyFrontCheck;
    }

    public boolean isWatermarkEnabled() {
        return this.watermarkEnabled;
    }

    public ConfigResponse getThresholds() {
        return this.thresholds;
    }

    public int getCaptureTimeout() {
        return this.captureTimeout;
    }

    public int getImageFormat() {
        return this.imageFormat;
    }

    public int getLivenessTimeout() {
        return this.livenessTimeout;
    }

    @Override
    public boolean equals(Object o) {
        // Any object whose class is FaceStructure or a subclass passes this check.
        if (o == null) return false;

        if (!FaceStructure.class.isAssignableFrom(o.getClass())) return false;

        // Each declared field is read from both objects by reflection, which can read private
        // fields because the caller is the declaring class. Primitives are boxed and compared with
        // equals, identical or both-null references match, and lists compare element by element,
        // so two mark lists match when their marks match in order.
        for (Field field : this.getClass().getDeclaredFields()) {
            try {
                Object o1 = field.get(this);
                Object o2 = field.get(o);
                if (o1 == o2) continue;
                // A null field here makes the objects unequal when the other object's field is
                // non-null.
                if (o1 == null || !o1.equals(o2)) return false;
            } catch (IllegalAccessException ignored) {}
        }
        return true;
    }

    public double getMinFaceSize() {
        return this.minFaceSize;
    }

    public int getMaxTimeout() {
        return this.maxTimeout;
    }

    public int getImageHeight() {
        return this.imageHeight;
    }

    public int getImageWidth() {
        return this.imageWidth;
    }

    /**
     * This returns the stored list itself, so changes made by the caller alter this configuration.
     */
    public List<String> getLivenessInstructions() {
        return this.livenessInstructions;
    }

    public int getLivenessIndex() {
        return this.livenessIndex;
    }

    public int getLivenessFrames() {
        return this.livenessFrames;
    }

    /**
     * Null when no "wmmks" array has been parsed.
     */
    public List<WatermarkMark> getWatermarkMarks() {
        return this.watermarkMarks;
    }

    public int getMaxFaceFrames() {
        return this.maxFaceFrames;
    }

    /**
     * Null when no "wmmtd" array has been parsed.
     */
    public ArrayList<FluentRecord> getWatermarkTexts() {
        return this.watermarkTexts;
    }

    public int getMinFaceFrames() {
        return this.minFaceFrames;
    }

    public long getNoFaceDelay() {
        return this.noFaceDelay;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public String getPublicKeyId() {
        return this.publicKeyId;
    }

    public String getUserId() {
        return this.userId;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public int getWatermarkQuality() {
        return this.watermarkQuality;
    }

    public int getWatermarkWidth() {
        return this.watermarkWidth;
    }

    public boolean isEncrypted() {
        return this.encrypted;
    }

    /**
     * False unless "fre" is true and "pk", "u" and "pki" were all read successfully.
     */
    public boolean isCredentialsValid() {
        return this.credentialsValid;
    }

    public boolean isTextEnabled() {
        return this.textEnabled;
    }
}
