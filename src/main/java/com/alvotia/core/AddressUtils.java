/*
 * Compares and hashes android.location.Address objects over a fixed set of fields: locale, country
 * name and code, admin and sub-admin area, locality and sub-locality, thoroughfare and
 * sub-thoroughfare, postal code, latitude and longitude when set, and the first address line. Both
 * methods read the same fields, so any field outside this set (phone, URL, extras, address lines
 * after index 0) has no effect on either result.
 */
package com.alvotia.core;

public class AddressUtils {
    /**
     * Each field is folded in as 31 * result + fieldHash, and a null or unset field adds 0. For
     * example, if only the locale is present with hash h, the twelve later steps each multiply by
     * 31 and add 0, so the result is h * 31^12, wrapped to int.
     */
    @SuppressWarnings("IsoLateVarAssignment") public static int addressHash(android.location.Address address) {
        int result;

        result = address.getLocale().hashCode();
        result = 31 * result + (address.getCountryName() != null ? address.getCountryName().hashCode() : 0);
        result = 31 * result + (address.getCountryCode() != null ? address.getCountryCode().hashCode() : 0);
        result = 31 * result + (address.getAdminArea() != null ? address.getAdminArea().hashCode() : 0);
        result = 31 * result + (address.getSubAdminArea() != null ? address.getSubAdminArea().hashCode() : 0);
        result = 31 * result + (address.getLocality() != null ? address.getLocality().hashCode() : 0);
        result = 31 * result + (address.getSubLocality() != null ? address.getSubLocality().hashCode() : 0);
        result = 31 * result + (address.getThoroughfare() != null ? address.getThoroughfare().hashCode() : 0);
        result = 31 * result + (address.getSubThoroughfare() != null ? address.getSubThoroughfare().hashCode() : 0);
        result = 31 * result + (address.getPostalCode() != null ? address.getPostalCode().hashCode() : 0);
        // A coordinate counts only when its has-flag is set, so an unset latitude adds 0 whatever
        // getLatitude would return.
        result = 31 * result + (address.hasLatitude() ? Double.valueOf(address.getLatitude()).hashCode() : 0);
        result = 31 * result + (address.hasLongitude() ? Double.valueOf(address.getLongitude()).hashCode() : 0);
        result = 31 * result + (address.getAddressLine(0) != null ? address.getAddressLine(0).hashCode() : 0);

        return result;
    }

    /**
     * Returns true for the same reference and false for null or a different runtime class. That
     * means an Address subclass never equals a plain Address. After that it compares field by
     * field, treating two nulls as equal.
     */
    @SuppressWarnings("IsoLateVarAssignment") public static boolean addressEquals(android.location.Address address, Object o) {
        if (address == o) return true;
        if (o == null || address.getClass() != o.getClass()) return false;

        android.location.Address location = (android.location.Address) o;

        if (address.getLocale() != null ? !address.getLocale().equals(location.getLocale()) : location.getLocale() != null)
            return false;
        if (address.getCountryName() != null ? !address.getCountryName().equals(location.getCountryName()) : location.getCountryName() != null)
            return false;
        if (address.getCountryCode() != null ? !address.getCountryCode().equals(location.getCountryCode()) : location.getCountryCode() != null)
            return false;
        if (address.getAdminArea() != null ? !address.getAdminArea().equals(location.getAdminArea()) : location.getAdminArea() != null)
            return false;
        if (address.getSubAdminArea() != null ? !address.getSubAdminArea().equals(location.getSubAdminArea()) : location.getSubAdminArea() != null)
            return false;
        if (address.getLocality() != null ? !address.getLocality().equals(location.getLocality()) : location.getLocality() != null)
            return false;
        if (address.getSubLocality() != null ? !address.getSubLocality().equals(location.getSubLocality()) : location.getSubLocality() != null)
            return false;
        if (address.getThoroughfare() != null ? !address.getThoroughfare().equals(location.getThoroughfare()) : location.getThoroughfare() != null)
            return false;
        if (address.getSubThoroughfare() != null ? !address.getSubThoroughfare().equals(location.getSubThoroughfare()) : location.getSubThoroughfare() != null)
            return false;
        if (address.getPostalCode() != null ? !address.getPostalCode().equals(location.getPostalCode()) : location.getPostalCode() != null)
            return false;
        // Latitude matches when both sides have it with == values, or when neither side has it. If
        // only one side has it, the addresses are unequal.
        if (!(address.hasLatitude() && location.hasLatitude() ? address.getLatitude() == location.getLatitude() : !address.hasLatitude() && !location.hasLatitude()))
            return false;
        if (!(address.hasLongitude() && location.hasLongitude() ? address.getLongitude() == location.getLongitude() : !address.hasLongitude() && !location.hasLongitude()))
            return false;
        if (address.getAddressLine(0) != null) {
            return address.getAddressLine(0).equals(location.getAddressLine(0));
        } else return location.getAddressLine(0) == null;
    }

}
