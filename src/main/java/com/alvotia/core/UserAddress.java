package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Immutable address value; every field except locale may be null.
 */
public class UserAddress {
    private final String countryName;
    private final String address;
    private final String city;
    private final String postalCode;
    @NonNull
    private final Locale locale;
    private final String countryCode;
    private Double latitude;
    private Double longitude;
    private final boolean areCoordinatesFromGeocoder;
    private final String adminArea;
    private final String subAdminArea;
    private final String subLocality;
    private final String thoroughfare;
    private final String subThoroughfare;

    private UserAddress(Builder2 builder) {
        locale = builder.locale;
        countryName = builder.countryName;
        countryCode = builder.countryCode;
        adminArea = builder.adminArea;
        subAdminArea = builder.subAdminArea;
        city = builder.locality;
        subLocality = builder.subLocality;
        thoroughfare = builder.thoroughfare;
        subThoroughfare = builder.subThoroughfare;
        postalCode = builder.postalCode;
        // Coordinates are kept only as a pair; when only one is set, both stay null.
        if (builder.latitude != null && builder.longitude != null) {
            latitude = builder.latitude;
            longitude = builder.longitude;
        }
        address = builder.addressLine;
        areCoordinatesFromGeocoder = builder.areCoordinatesFromGeocoder;
    }

    /**
     * The address line of this address or {@code null} if none is available
     *
     * @return an address line
     */
    public String getAddressLine() {
        return address;
    }

    /**
     * The descriptive country name or {@code null} if none is available
     *
     * @return the descriptive country name
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * The sub thoroughfare of this address or {@code null} if none is available
     *
     * @return a sub thoroughfare or {@code null} if
     * one is not available
     * @see #getThoroughfare()
     */
    public String getSubThoroughfare() {
        return subThoroughfare;
    }

    /**
     * The country code for this address or {@code null} if none is available
     *
     * @return The country code for this address or {@code null} if none is available
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * The administrative area for this address or {@code null} if none is available.
     *
     * @return the administrative area for this address or {@code null} if
     * none is available.
     */
    public String getAdminArea() {
        return adminArea;
    }

    /**
     * The sub-administrative area for this address or {@code null} if none is available.
     *
     * @return the sub-administrative area for this address, or {@code null} if
     * none is available.
     */
    public String getSubAdminArea() {
        return subAdminArea;
    }

    /**
     * The locality of this address or {@code null} if it is not available.
     *
     * @return a locality
     */
    public String getLocality() {
        return city;
    }

    /**
     * The sub locality of this address or {@code null} if it is not available.
     *
     * @return a sub locality
     */
    public String getSubLocality() {
        return subLocality;
    }

    /**
     * The thoroughfare of this address or {@code null} if none is available
     *
     * @return a thoroughfare or {@code null} if
     * one is not available
     * @see #getSubThoroughfare()
     */
    public String getThoroughfare() {
        return thoroughfare;
    }

    /**
     * The postal code for this address or {@code null} if none is available
     *
     * @return the postal code for this address or {@code null} if none is available
     */
    public String getPostalCode() {
        return postalCode;
    }

    /**
     * The {@link Locale} for this address
     *
     * @return the {@link Locale} for this address
     */
    @NonNull
    public Locale getLocale() {
        return locale;
    }

    /**
     * The latitude of this address
     *
     * @return the latitude of this address
     */
    public Double getLatitude() {
        return latitude;
    }

    /**
     * The longitude of this address
     *
     * @return the longitude of this address
     */
    public Double getLongitude() {
        return longitude;
    }

    /**
     * Returns whether the latitude and longitude of this address came from the geocoder or not.
     *
     * @return whether the latitude and longitude of this address came from the geocoder or not.
     */
    public boolean isAreCoordinatesFromGeocoder() {
        return areCoordinatesFromGeocoder;
    }

    /**
     * Returns a builder filled with the values of this address.
     */
    public Builder2 toBuilder() {
        return new Builder2(locale).setCountryName(countryName).setCountryCode(countryCode).setAdminArea(adminArea)
                .setSubAdminArea(subAdminArea).setLocality(city).setSubLocality(subLocality)
                .setThoroughfare(thoroughfare).setSubThoroughfare(subThoroughfare).setPostalCode(postalCode)
                .setLatitude(latitude).setLongitude(longitude).setAddressLine(address)
                .setAreCoordinatesFromGeocoder(areCoordinatesFromGeocoder);
    }

    @NonNull
    @Override
    public String toString() {
        return "UserAddress{" +
                "locale=" + locale +
                ", countryName='" + countryName + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", adminArea='" + adminArea + '\'' +
                ", subAdminArea='" + subAdminArea + '\'' +
                ", locality='" + city + '\'' +
                ", subLocality='" + subLocality + '\'' +
                ", thoroughfare='" + thoroughfare + '\'' +
                ", subThoroughfare='" + subThoroughfare + '\'' +
                ", postalCode='" + postalCode + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", addressLine='" + address + '\'' +
                ", areCoordinatesFromGeocoder=" + areCoordinatesFromGeocoder +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UserAddress that = (UserAddress) o;

        if (areCoordinatesFromGeocoder != that.areCoordinatesFromGeocoder) {
            return false;
        }
        if (!locale.equals(that.locale)) {
            return false;
        }
        if (countryName != null ? !countryName.equals(that.countryName) : that.countryName != null) {
            return false;
        }
        if (countryCode != null ? !countryCode.equals(that.countryCode) : that.countryCode != null) {
            return false;
        }
        if (adminArea != null ? !adminArea.equals(that.adminArea) : that.adminArea != null) {
            return false;
        }
        if (subAdminArea != null ? !subAdminArea.equals(that.subAdminArea) : that.subAdminArea != null) {
            return false;
        }
        if (city != null ? !city.equals(that.city) : that.city != null) {
            return false;
        }
        if (subLocality != null ? !subLocality.equals(that.subLocality) : that.subLocality != null) {
            return false;
        }
        if (thoroughfare != null ? !thoroughfare.equals(that.thoroughfare) : that.thoroughfare != null) {
            return false;
        }
        if (subThoroughfare != null ? !subThoroughfare.equals(that.subThoroughfare) : that.subThoroughfare != null) {
            return false;
        }
        if (postalCode != null ? !postalCode.equals(that.postalCode) : that.postalCode != null) {
            return false;
        }
        // Double.equals compares bit patterns, so NaN equals NaN, while 0.0 and -0.0 differ.
        if (latitude != null ? !latitude.equals(that.latitude) : that.latitude != null) {
            return false;
        }
        if (longitude != null ? !longitude.equals(that.longitude) : that.longitude != null) {
            return false;
        }
        return address != null ? address.equals(that.address) : that.address == null;
    }

    @Override
    public int hashCode() {
        // Uses every field compared in equals, keeping equal addresses at equal hash codes.
        int result = locale.hashCode();
        result = 31 * result + (countryName != null ? countryName.hashCode() : 0);
        result = 31 * result + (countryCode != null ? countryCode.hashCode() : 0);
        result = 31 * result + (adminArea != null ? adminArea.hashCode() : 0);
        result = 31 * result + (subAdminArea != null ? subAdminArea.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (subLocality != null ? subLocality.hashCode() : 0);
        result = 31 * result + (thoroughfare != null ? thoroughfare.hashCode() : 0);
        result = 31 * result + (subThoroughfare != null ? subThoroughfare.hashCode() : 0);
        result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);
        result = 31 * result + (latitude != null ? latitude.hashCode() : 0);
        result = 31 * result + (longitude != null ? longitude.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (areCoordinatesFromGeocoder ? 1 : 0);
        return result;
    }

    public static class Builder2 {
        @NonNull
        private final Locale locale;
        private String countryName;
        private String countryCode;
        private String adminArea;
        private String subAdminArea;
        private String locality;
        private String subLocality;
        private String thoroughfare;
        private String subThoroughfare;
        private String postalCode;
        private Double latitude;
        private Double longitude;
        private boolean areCoordinatesFromGeocoder;
        private String addressLine;

        /**
         * Locale is the only required value; every other field defaults to null or false.
         */
        public Builder2(@NonNull Locale locale) {
            this.locale = locale;
        }

        public Builder2 setLocality(String locality) {
            this.locality = locality;
            return this;
        }

        public Builder2 setLongitude(Double longitude) {
            this.longitude = longitude;
            return this;
        }

        public Builder2 setAdminArea(String adminArea) {
            this.adminArea = adminArea;
            return this;
        }

        public Builder2 setSubLocality(String subLocality) {
            this.subLocality = subLocality;
            return this;
        }

        public Builder2 setThoroughfare(String thoroughfare) {
            this.thoroughfare = thoroughfare;
            return this;
        }

        public Builder2 setSubAdminArea(String subAdminArea) {
            this.subAdminArea = subAdminArea;
            return this;
        }

        public Builder2 setSubThoroughfare(String subThoroughfare) {
            this.subThoroughfare = subThoroughfare;
            return this;
        }

        public Builder2 setPostalCode(String postalCode) {
            this.postalCode = postalCode;
            return this;
        }

        public Builder2 setLatitude(Double latitude) {
            this.latitude = latitude;
            return this;
        }

        public Builder2 setCountryCode(String countryCode) {
            this.countryCode = countryCode;
            return this;
        }

        public Builder2 setCountryName(String countryName) {
            this.countryName = countryName;
            return this;
        }

        public Builder2 setAddressLine(String addressLine) {
            this.addressLine = addressLine;
            return this;
        }

        public Builder2 setAreCoordinatesFromGeocoder(boolean areCoordinatesFromGeocoder) {
            this.areCoordinatesFromGeocoder = areCoordinatesFromGeocoder;
            return this;
        }

        public UserAddress build() {
            return new UserAddress(this);
        }
    }
}
