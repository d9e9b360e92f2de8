/*
 * Builds a typed transaction address: an Android Address tagged with a billing, shipping or home
 * type string. Callers either take one of the typed builder factories, set the fields they know
 * and call build, or wrap an existing Address with billingAddress, homeAddress or shippingAddress.
 * The type and address references are final, but the wrapped Address can still be changed through
 * getAddress. Equality and hashing pair the type string with AddressUtils helpers for the address.
 */
package com.alvotia;

import android.location.Address;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.alvotia.core.AddressUtils;
import com.alvotia.core.AddressTypes;

import java.util.Locale;

@Keep
public class TransactionAddress {

    /**
     * The type tags are read once from AddressTypes. Every factory below passes one of these
     * three, while the public two-argument constructor accepts any string.
     */
    private static final String BILLING_TYPE = AddressTypes.BILLING;
    private static final String SHIPPING_TYPE = AddressTypes.SHIPPING;
    private static final String HOME_TYPE = AddressTypes.HOME;

    @NonNull private final String type;
    @NonNull private final Address address;

    /**
     * Mutable collector for address fields. Each setter stores its argument unchanged, including
     * null, and returns the same builder for chaining. Nothing is checked until build copies the
     * values into a new Address.
     */
    @Keep
    public static class Builder {

        @NonNull private final String type;
        /**
         * Passed to new Address in the private constructor, so it fixes the locale of every
         * address this builder produces.
         */
        @NonNull private final Locale locale;
        private String countryName;
        private String countryCode;
        private String adminArea;
        private String subAdminArea;
        private String locality;
        private String subLocality;
        private String thoroughfare;
        private String subThoroughfare;
        private String postalCode;
        private String addressLine;
        /**
         * Boxed so that an unset coordinate stays null. The constructor writes coordinates only
         * when both of them are set.
         */
        private Double latitude;
        private Double longitude;

        public Builder(@NonNull final String type, @NonNull final Locale locale) {
            this.locale = locale;
            this.type = type;
        }

        @NonNull
        public Builder addressLine(String addressLine) {
            this.addressLine = addressLine;
            return this;
        }

        @NonNull
        public Builder adminArea(String adminArea) {
            this.adminArea = adminArea;
            return this;
        }

        @NonNull
        public TransactionAddress build() {
            return new TransactionAddress(this);
        }

        @NonNull
        public Builder countryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        @NonNull
        public Builder countryName(String countryName) {
            this.countryName = countryName;
            return this;
        }

        @NonNull
        public Builder latitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        @NonNull
        public Builder locality(String locality) {
            this.locality = locality;
            return this;
        }

        @NonNull
        public Builder longitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        @NonNull
        public Builder postalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        @NonNull
        public Builder subAdminArea(String subAdminArea) {
            this.subAdminArea = subAdminArea;
            return this;
        }

        @NonNull
        public Builder subLocality(String subLocality) {
            this.subLocality = subLocality;
            return this;
        }

        @NonNull
        public Builder subThoroughfare(String subThoroughfare) {
            this.subThoroughfare = subThoroughfare;
            return this;
        }

        @NonNull
        public Builder thoroughfare(String thoroughfare) {
            this.thoroughfare = thoroughfare;
            return this;
        }
    }

    @NonNull
    public static Builder newBillingAddressBuilder(@NonNull final Locale locale) {
        return new Builder(BILLING_TYPE, locale);
    }

    @NonNull
    public static Builder newHomeAddressBuilder(@NonNull final Locale locale) {
        return new Builder(HOME_TYPE, locale);
    }

    @NonNull
    public static Builder newShippingAddressBuilder(@NonNull final Locale locale) {
        return new Builder(SHIPPING_TYPE, locale);
    }

    /**
     * Wraps the given Address without copying it, so later changes to that object show through
     * getAddress of the result.
     */
    @NonNull
    public static TransactionAddress billingAddress(@NonNull final Address address) {
        return new TransactionAddress(BILLING_TYPE, address);
    }

    @NonNull
    public static TransactionAddress homeAddress(@NonNull final Address address) {
        return new TransactionAddress(HOME_TYPE, address);
    }

    @NonNull
    public static TransactionAddress shippingAddress(@NonNull final Address address) {
        return new TransactionAddress(SHIPPING_TYPE, address);
    }

    /**
     * Every text field is written even when it is null, which leaves that Address field unset.
     */
    private TransactionAddress(@NonNull final Builder builder) {
        type = builder.type;
        address = new Address(builder.locale);

        address.setCountryName(builder.countryName);
        address.setCountryCode(builder.countryCode);
        address.setAdminArea(builder.adminArea);
        address.setSubAdminArea(builder.subAdminArea);
        address.setLocality(builder.locality);
        address.setSubLocality(builder.subLocality);
        address.setThoroughfare(builder.thoroughfare);
        address.setSubThoroughfare(builder.subThoroughfare);
        address.setPostalCode(builder.postalCode);
        // Coordinates are written only as a pair. For example, latitude 52.1 with no longitude
        // writes neither, so a half-set position never appears.
        if (builder.latitude != null && builder.longitude != null) {
            address.setLatitude(builder.latitude);
            address.setLongitude(builder.longitude);
        }

        // Only index 0 is filled. A null line leaves the Address with no address lines.
        if (builder.addressLine != null) {
            address.setAddressLine(0, builder.addressLine);
        }
    }

    /**
     * Stores the Address reference exactly as given, with no copy.
     */
    public TransactionAddress(@NonNull final String type, @NonNull final Address address) {
        this.type = type;
        this.address = address;
    }

    @NonNull
    public Address getAddress() {
        return address;
    }

    @NonNull
    public String getType() {
        return type;
    }

    /**
     * Two instances are equal when their types match by string equality and
     * AddressUtils.addressEquals accepts both addresses. hashCode uses the same two parts, so
     * equal objects hash alike.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TransactionAddress that = (TransactionAddress) o;
        return (type != null ? type.equals(that.type) : that.type == null) &&
                AddressUtils.addressEquals(address, that.address);
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        // Standard 31-multiplier combination. With a type hash of 5 and an address hash of 7, the
        // result is 31*5+7 = 162.
        result = 31 * result + (address != null ? AddressUtils.addressHash(address) : 0);
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        // Relies on Address.toString for the address part.
        return "TransactionAddress{" +
                "type='" + type + '\'' +
                ", address=" + address +
                '}';
    }
}
