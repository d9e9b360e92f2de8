package br.com.calretec.ocr;

import br.com.calretec.storage.FluentRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "oc" block of the service configuration: document OCR settings. Each value is read under
 * the key of its own name; an absent key keeps the default (off, zero, empty).
 */
public class OcrConfig {

    private String values = "{}";
    private boolean mrzEnabled;
    private boolean emulatedKeyAllowed;
    private boolean faceAnalysis;
    private boolean enableFaceAnalysis;
    private boolean skipJumpCheck;
    private boolean ssiEnabled;
    private int blurDelay;
    private float keyAccuracyThreshold;
    private float maxKeyAttempts;
    private int captureInterval;
    private long autoTimeout;
    private int captureRatio;
    private int cropPadding;
    private String publicKey = "";
    private int publicKeyIndex;
    private final List<String> unlockKeys = new ArrayList<>();
    private final List<KeywordRule> keywordRules = new ArrayList<>();
    private final List<FluentRecord> watermarkTemplates = new ArrayList<>();
    private TimingConfig timingConfig = new TimingConfig();

    /**
     * Fuzzy keyword matching settings.
     */
    public static class TimingConfig {
        private boolean fuzzyEnabled;
        private int minFuzzyLength;
        private int maxFuzzyDistance;

        public boolean isFuzzyEnabled() {
            return fuzzyEnabled;
        }

        public int getMinFuzzyLength() {
            return minFuzzyLength;
        }

        public int getMaxFuzzyDistance() {
            return maxFuzzyDistance;
        }
    }

    public OcrConfig fromJson(JSONObject json) throws JSONException {
        values = json.toString();
        mrzEnabled = json.optBoolean("mrzEnabled");
        emulatedKeyAllowed = json.optBoolean("emulatedKeyAllowed");
        faceAnalysis = json.optBoolean("faceAnalysis");
        enableFaceAnalysis = json.optBoolean("enableFaceAnalysis");
        skipJumpCheck = json.optBoolean("skipJumpCheck");
        ssiEnabled = json.optBoolean("ssiEnabled");
        blurDelay = json.optInt("blurDelay");
        keyAccuracyThreshold = (float) json.optDouble("keyAccuracyThreshold", 0);
        maxKeyAttempts = (float) json.optDouble("maxKeyAttempts", 0);
        captureInterval = json.optInt("captureInterval");
        autoTimeout = json.optLong("autoTimeout");
        captureRatio = json.optInt("captureRatio");
        cropPadding = json.optInt("cropPadding");
        publicKey = json.optString("publicKey", "");
        publicKeyIndex = json.optInt("publicKeyIndex");
        JSONArray keys = json.optJSONArray("unlockKeys");
        for (int i = 0; keys != null && i < keys.length(); i++) {
            unlockKeys.add(keys.getString(i));
        }
        JSONArray rules = json.optJSONArray("keywordRules");
        for (int i = 0; rules != null && i < rules.length(); i++) {
            JSONObject rule = rules.getJSONObject(i);
            List<String> alternates = new ArrayList<>();
            JSONArray names = rule.optJSONArray("alternates");
            for (int j = 0; names != null && j < names.length(); j++) {
                alternates.add(names.getString(j));
            }
            keywordRules.add(new KeywordRule(rule.getString("keyword"), rule.optInt("minCount"), alternates));
        }
        JSONArray templates = json.optJSONArray("watermarkTemplates");
        for (int i = 0; templates != null && i < templates.length(); i++) {
            JSONObject template = templates.getJSONObject(i);
            watermarkTemplates.add(new FluentRecord().setFirst(template.getString("first"))
                    .setSecond(template.getString("second")).setFlag(template.optBoolean("flag")));
        }
        JSONObject timing = json.optJSONObject("timingConfig");
        if (timing != null) {
            timingConfig = new TimingConfig();
            timingConfig.fuzzyEnabled = timing.optBoolean("fuzzyEnabled");
            timingConfig.minFuzzyLength = timing.optInt("minFuzzyLength");
            timingConfig.maxFuzzyDistance = timing.optInt("maxFuzzyDistance");
        }
        return this;
    }

    public boolean isMrzEnabled() {
        return mrzEnabled;
    }

    public boolean isEmulatedKeyAllowed() {
        return emulatedKeyAllowed;
    }

    public boolean isFaceAnalysis() {
        return faceAnalysis;
    }

    public boolean isEnableFaceAnalysis() {
        return enableFaceAnalysis;
    }

    public boolean isSkipJumpCheck() {
        return skipJumpCheck;
    }

    public boolean isSsiEnabled() {
        return ssiEnabled;
    }

    /** Width of the blur margin, in percent of the frame. */
    public int getBlurDelay() {
        return blurDelay;
    }

    public float getKeyAccuracyThreshold() {
        return keyAccuracyThreshold;
    }

    public float getMaxKeyAttempts() {
        return maxKeyAttempts;
    }

    public int getCaptureInterval() {
        return captureInterval;
    }

    public long getAutoTimeout() {
        return autoTimeout;
    }

    /** JPEG quality of the frames sent. */
    public int getCaptureRatio() {
        return captureRatio;
    }

    public int getCropPadding() {
        return cropPadding;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public int getPublicKeyIndex() {
        return publicKeyIndex;
    }

    /** The OCR endpoints. */
    public List<String> getUnlockKeys() {
        return unlockKeys;
    }

    public List<KeywordRule> getKeywordRules() {
        return keywordRules;
    }

    public List<FluentRecord> getWatermarkTemplates() {
        return watermarkTemplates;
    }

    public TimingConfig getTimingConfig() {
        return timingConfig;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof OcrConfig && values.equals(((OcrConfig) o).values);
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }
}
