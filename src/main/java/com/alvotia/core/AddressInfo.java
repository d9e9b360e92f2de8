/*
 * Holds the parts of a postal address plus its Locale, and converts them to and from a JSONObject.
 * The Address constructor copies each part from an android.location.Address. toJson passes a null
 * target to writeJson, which builds a fresh object and writes only the parts that are present,
 * under key names from AddressJsonKeys. fromJson reads the same keys back and overwrites only the
 * fields whose keys exist. The locale travels as a string through LocaleUtils.formatLocale and
 * parseLocale, and equals and hashCode cover all ten fields.
 */
package com.alvotia.core;

import android.location.Address;

import androidx.annotation.NonNull;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressInfo implements JsonSerializable {
    private static final long serialVersionUID = 2394237431480133426L;

    /**
     * Stays null when no locale is known; writeJson then omits the locale key, and fromJson leaves
     * it untouched when that key is absent.
     */
    private Locale locale;

    private String countryName;

    private String countryCode;

    private String adminArea;

    private String subAdminArea;

    private String locality;

    private String subLocality;

    private String thoroughfare;

    private String subThoroughfare;

    private String postalCode;

    /**
     * Leaves every field null, so writeJson on a fresh instance yields an empty JSONObject until
     * setters or fromJson fill it.
     */
    public AddressInfo() {
    }

    /**
     * Copies each address part from the platform Address. The locale is assigned directly, while
     * the string parts go through their setters, which only store the value. A null address throws
     * NullPointerException on the first call.
     */
    public AddressInfo(Address address) {
        this.locale = address.getLocale();
        this.setCountryName(address.getCountryName());
        this.setCountryCode(address.getCountryCode());
        this.setAdminArea(address.getAdminArea());
        this.setSubAdminArea(address.getSubAdminArea());
        this.setLocality(address.getLocality());
        this.setSubLocality(address.getSubLocality());
        this.setThoroughfare(address.getThoroughfare());
        this.setSubThoroughfare(address.getSubThoroughfare());
        this.setPostalCode(address.getPostalCode());
    }

    /**
     * Passing null makes writeJson allocate a new JSONObject, so each call returns a separate
     * object.
     */
    @Override
    public JSONObject toJson() throws SerializationException {
        return this.writeJson((JSONObject) null);
    }

    /**
     * Reads onto the existing instance: a missing key leaves its field as it was, so calling this
     * on a populated object merges rather than resets. Any JSONException is rethrown as
     * SerializationException with the cause kept.
     */
    @Override
    public void fromJson(JSONObject json) throws SerializationException {
        try {
            if (json.has(AddressJsonKeys.countryNameKey)) {
                this.countryName = json.getString(AddressJsonKeys.countryNameKey);
            }

            if (json.has(AddressJsonKeys.countryCodeKey)) {
                this.countryCode = json.getString(AddressJsonKeys.countryCodeKey);
            }

            if (json.has(AddressJsonKeys.adminAreaKey)) {
                this.adminArea = json.getString(AddressJsonKeys.adminAreaKey);
            }

            if (json.has(AddressJsonKeys.subAdminAreaKey)) {
                this.subAdminArea = json.getString(AddressJsonKeys.subAdminAreaKey);
            }

            if (json.has(AddressJsonKeys.localityKey)) {
                this.locality = json.getString(AddressJsonKeys.localityKey);
            }

            if (json.has(AddressJsonKeys.subLocalityKey)) {
                this.subLocality = json.getString(AddressJsonKeys.subLocalityKey);
            }

            if (json.has(AddressJsonKeys.thoroughfareKey)) {
                this.thoroughfare = json.getString(AddressJsonKeys.thoroughfareKey);
            }

            if (json.has(AddressJsonKeys.subThoroughfareKey)) {
                this.subThoroughfare = json.getString(AddressJsonKeys.subThoroughfareKey);
            }

            if (json.has(AddressJsonKeys.postalCodeKey)) {
                this.postalCode = json.getString(AddressJsonKeys.postalCodeKey);
            }

            // The locale is stored as a string and rebuilt by LocaleUtils.parseLocale, the
            // counterpart of the formatLocale call in writeJson.
            if (json.has(AddressJsonKeys.localeKey)) {
                this.locale = LocaleUtils.parseLocale(json.getString(AddressJsonKeys.localeKey));
            }
        } catch (JSONException e) {
            throw new SerializationException("Address serialization has failed", e);
        }
    }

    /**
     * Writes into the given object, or into a new one when json is null, and returns it. Keys
     * already in a caller's object are kept unless a present field replaces them. Fields flagged
     * by Preconditions.isNullOrEmpty are skipped rather than written, so after a round trip
     * through fromJson the reader keeps whatever it already held for them.
     */
    public JSONObject writeJson(JSONObject json) throws SerializationException {
        try {
            if (json == null) json = new JSONObject();

            if (!Preconditions.isNullOrEmpty(this.countryName)) {
                json.put(AddressJsonKeys.countryNameKey, this.countryName);
            }

            if (!Preconditions.isNullOrEmpty(this.countryCode)) {
                json.put(AddressJsonKeys.countryCodeKey, this.countryCode);
            }

            if (!Preconditions.isNullOrEmpty(this.adminArea)) {
                json.put(AddressJsonKeys.adminAreaKey, this.adminArea);
            }

            if (!Preconditions.isNullOrEmpty(this.subAdminArea)) {
                json.put(AddressJsonKeys.subAdminAreaKey, this.subAdminArea);
            }

            if (!Preconditions.isNullOrEmpty(this.locality)) {
                json.put(AddressJsonKeys.localityKey, this.locality);
            }

            if (!Preconditions.isNullOrEmpty(this.subLocality)) {
                json.put(AddressJsonKeys.subLocalityKey, this.subLocality);
            }

            if (!Preconditions.isNullOrEmpty(this.thoroughfare)) {
                json.put(AddressJsonKeys.thoroughfareKey, this.thoroughfare);
            }

            if (!Preconditions.isNullOrEmpty(this.subThoroughfare)) {
                json.put(AddressJsonKeys.subThoroughfareKey, this.subThoroughfare);
            }

            if (!Preconditions.isNullOrEmpty(this.postalCode)) {
                json.put(AddressJsonKeys.postalCodeKey, this.postalCode);
            }

            // The locale is only checked for null, not for emptiness, and is written in the string
            // form that LocaleUtils.formatLocale gives.
            if (this.locale != null) {
                json.put(AddressJsonKeys.localeKey, LocaleUtils.formatLocale(this.locale));
            }

            return json;
        } catch (JSONException e) {
            throw new SerializationException("Address serialization has failed", e);
        }
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getAdminArea() {
        return adminArea;
    }

    public String getSubAdminArea() {
        return subAdminArea;
    }

    public String getLocality() {
        return locality;
    }

    public String getSubLocality() {
        return subLocality;
    }

    public String getThoroughfare() {
        return thoroughfare;
    }

    public String getSubThoroughfare() {
        return subThoroughfare;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setAdminArea(String adminArea) {
        this.adminArea = adminArea;
    }

    public void setSubAdminArea(String subAdminArea) {
        this.subAdminArea = subAdminArea;
    }

    public void setLocality(String locality) {
        this.locality = locality;
    }

    public void setSubLocality(String subLocality) {
        this.subLocality = subLocality;
    }

    public void setThoroughfare(String thoroughfare) {
        this.thoroughfare = thoroughfare;
    }

    public void setSubThoroughfare(String subThoroughfare) {
        this.subThoroughfare = subThoroughfare;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    /**
     * Compares all ten fields, with null counting equal only to null. Because of the instanceof
     * check, an instance of a subclass can be equal to an AddressInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AddressInfo)) return false;

        AddressInfo that = (AddressInfo) o;

        if (locale != null ? !locale.equals(that.locale) : that.locale != null) return false;
        if (countryName != null ? !countryName.equals(that.countryName) : that.countryName != null)
            return false;
        if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null)
            return false;
        if (adminArea != null ? !adminArea.equals(that.adminArea) : that.adminArea != null)
            return false;
        if (subAdminArea != null ? !subAdminArea.equals(that.subAdminArea) : that.subAdminArea != null)
            return false;
        if (locality != null ? !locality.equals(that.locality) : that.locality != null)
            return false;
        if (subLocality != null ? !subLocality.equals(that.subLocality) : that.subLocality != null)
            return false;
        if (thoroughfare != null ? !thoroughfare.equals(that.thoroughfare) : that.thoroughfare != null)
            return false;
        if (subThoroughfare != null ? !subThoroughfare.equals(that.subThoroughfare) : that.subThoroughfare != null)
            return false;

        return postalCode != null ? postalCode.equals(that.postalCode) : that.postalCode == null;
    }

    /**
     * Folds the same ten fields as equals with the usual multiply-by-31 step, in a different
     * order, which does not affect consistency with equals. A null field adds 0, so an instance
     * with every field null hashes to 0, and int overflow simply wraps.
     */
    @Override
    public int hashCode() {
        int result = adminArea != null ? adminArea.hashCode() : 0;
        result = 31 * result + (subAdminArea != null ? subAdminArea.hashCode() : 0);
        result = 31 * result + (countryName != null ? countryName.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (locality != null ? locality.hashCode() : 0);
        result = 31 * result + (subLocality != null ? subLocality.hashCode() : 0);
        result = 31 * result + (thoroughfare != null ? thoroughfare.hashCode() : 0);
        result = 31 * result + (subThoroughfare != null ? subThoroughfare.hashCode() : 0);
        result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);
        result = 31 * result + (locale != null ? locale.hashCode() : 0);
        return result;
    }

    @Override
    public @NonNull String toString() {
        return super.toString();
    }

}
