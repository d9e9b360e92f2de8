/*
 * Holds OTP endpoint labels and token settings read from a JSON object whose key names, like the
 * base labels, come from an IdentifierLookup at construction. parse fills the settings and the
 * prefix, and every label getter prepends that prefix, so labels read before parse or after a
 * failed parse come back unprefixed. equals compares all declared fields by reflection.
 */
package br.com.calretec.otp;

import br.com.calretec.util.IdentifierLookup;

import java.lang.reflect.Field;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpParams {
    private String issuer;
    private String labelA;
    private String labelB;
    private String labelC;
    private String labelD;
    private String labelE;
    private String labelF;
    private int lifetime;
    private String serial;
    private int tolerance;
    /**
     * The key fields hold JSON key names resolved in the constructor; parse reads each setting
     * from the matching key.
     */
    private String validKey;

    private String messageKey;
    private String serialKey;
    private String issuerKey;
    private String lifetimeKey;
    private String toleranceKey;
    private String windowKey;
    private boolean valid = false;
    /**
     * Starts empty so label getters return the bare label until a parse succeeds.
     */
    private String prefix = "";
    private int window;

    /**
     * Returns defaultInt when the key is absent or its value cannot be read as an int.
     */
    private int getIntOrDefault(JSONObject json, String value, int defaultInt) {
        try {
            return json.getInt(value);
        } catch (JSONException e) {
            return defaultInt;
        }
    }

    public OtpParams parse(JSONObject jsonObject) {
        try {
            // Keys are read in this order, and the first missing or mistyped one jumps to the
            // catch; fields assigned before it keep their new values.
            this.valid = jsonObject.getBoolean(this.validKey);
            this.prefix = jsonObject.getString(this.messageKey);
            this.window = jsonObject.getInt(this.windowKey);
            this.serial = jsonObject.getString(this.serialKey);
            this.issuer = jsonObject.getString(this.issuerKey);
            this.lifetime = jsonObject.getInt(this.lifetimeKey);
            // tolerance alone is optional and falls back to 0.
            this.tolerance = getIntOrDefault(jsonObject, this.toleranceKey, 0);
        } catch (JSONException e) {
            // Only valid and prefix are reset on failure, so isValid returns false and labels lose
            // their prefix, while window, serial, issuer and lifetime may hold values from this or
            // an earlier parse.
            this.valid = false;
            this.prefix = "";
        }
        return this;
    }

    public String getLabelC() {
        // For example, prefix "p/" with label "x" gives "p/x".
        return this.prefix.concat(this.labelC);
    }

    public OtpParams(IdentifierLookup identifierLookup) {
        this.labelA = identifierLookup.lookup(67);
        this.labelB = identifierLookup.lookup(68);
        this.labelC = identifierLookup.lookup(69);
        this.labelD = identifierLookup.lookup(70);
        this.labelE = identifierLookup.lookup(71);
        this.labelF = identifierLookup.lookup(72);
        this.validKey = identifierLookup.lookup(73);
        this.messageKey = identifierLookup.lookup(74);
        this.windowKey = identifierLookup.lookup(75);
        this.serialKey = identifierLookup.lookup(76);
        this.issuerKey = identifierLookup.lookup(77);
        this.lifetimeKey = identifierLookup.lookup(78);
        this.toleranceKey = identifierLookup.lookup(143);
    }

    public int getTolerance() {
        return this.tolerance;
    }

    public String getLabelE() {
        return this.prefix.concat(this.labelE);
    }

    public String getLabelD() {
        return this.prefix.concat(this.labelD);
    }

    public int getWindow() {
        return this.window;
    }

    // Compares every declared field reflectively.
    @Override // java.lang.Object
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // obj of this class or any subclass is accepted, and the loop reads only the fields
        // declared on this object's class.
        if (!OtpParams.class.isAssignableFrom(obj.getClass())) {
            return false;
        }
        for (Field field : getClass().getDeclaredFields()) {
            try {
                // Primitive fields come back boxed and are compared with equals; two nulls or the
                // same reference count as equal.
                Object ownValue = field.get(this);
                Object otherValue = field.get(obj);
                if (ownValue != otherValue && (ownValue == null || !ownValue.equals(otherValue))) {
                    return false;
                }
            } catch (IllegalAccessException e) {
                // A field whose read throws is printed and skipped, so it does not affect the
                // result.
                e.printStackTrace();
            }
        }
        return true;
    }

    public String getIssuer() {
        return this.issuer;
    }

    public String getSerial() {
        return this.serial;
    }

    public String getLabelB() {
        return this.prefix.concat(this.labelB);
    }

    public String getLabelF() {
        return this.prefix.concat(this.labelF);
    }

    public int getLifetime() {
        return this.lifetime;
    }

    public String getLabelA() {
        return this.prefix.concat(this.labelA);
    }

    public boolean isValid() {
        return this.valid;
    }

    // The endpoints the token tasks call, one per label.

    public String getFetchUrl() {
        return getLabelA();
    }

    public String getUploadUrl() {
        return getLabelB();
    }

    public String getSubmitUrl() {
        return getLabelC();
    }

    public String getNotifyUrl() {
        return getLabelD();
    }

    public String getDeleteUrl() {
        return getLabelE();
    }

    public String getTimeUrl() {
        return getLabelF();
    }
}
