/*
 * Holds the JSON key names shared by AddressInfo's toJson, writeJson and fromJson, so its writer
 * and reader use the same keys. Each name is computed once, when the class initialises, by
 * PigeonBaseProvider2.decryptDefault. Changing any of these constants changes the keys AddressInfo
 * reads and writes, so JSON saved earlier would lose those fields when read.
 */
package com.alvotia.core;

public final class AddressJsonKeys {
	public static final String countryNameKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
	public static final String unusedKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
	public static final String countryCodeKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
	public static final String adminAreaKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
	public static final String subAdminAreaKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
	public static final String localityKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
	public static final String subLocalityKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
	public static final String thoroughfareKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
	public static final String subThoroughfareKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
	public static final String postalCodeKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
	public static final String localeKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
	public static final String reserveKey = PigeonBaseProvider2.decryptDefault(new byte[] {});
}
