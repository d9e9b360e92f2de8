/*
 * Parses the current OTP settings, namely secret, challenge, period, digits, server time and an
 * enabled flag, from a JSON string whose key names are looked up through the stored
 * IdentifierLookup each time parse runs.
 */
package br.com.calretec.otp;

import br.com.calretec.util.IdentifierLookup;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpState {
    private String challenge;
    private boolean enabled;
    private final IdentifierLookup store;
    private int digits;
    private int period;
    private long serverTime;
    private String secret;

    public int getDigits() {
        return this.digits;
    }

    public OtpState parse(String otpData) {
        try {
            // A malformed string throws JSONException here and leads to the same reset as a
            // missing key.
            JSONObject jsonObject = new JSONObject(otpData);
            this.secret = jsonObject.getString(this.store.lookup(137));
            this.challenge = jsonObject.getString(this.store.lookup(138));
            this.period = jsonObject.getInt(this.store.lookup(139));
            this.digits = jsonObject.getInt(this.store.lookup(140));
            this.serverTime = jsonObject.getLong(this.store.lookup(141));
            this.enabled = jsonObject.getBoolean(this.store.lookup(142));
        } catch (JSONException e) {
            // Every field is reset on failure, including ones already read, so a failed parse
            // never leaves part of the new data behind; hasSecret then returns false.
            this.secret = "";
            this.challenge = "";
            this.serverTime = 0L;
            this.period = 0;
            this.digits = 0;
            this.enabled = false;
        }
        return this;
    }

    public OtpState(IdentifierLookup identifierLookup) {
        this.store = identifierLookup;
    }

    public String getChallenge() {
        return this.challenge;
    }

    public int getPeriod() {
        return this.period;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getSecret() {
        return this.secret;
    }

    /**
     * False both before any parse, when secret is null, and after a failed parse, when it is
     * empty.
     */
    public boolean hasSecret() {
        String str = this.secret;
        return (str == null || str.isEmpty()) ? false : true;
    }
}
