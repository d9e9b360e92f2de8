package com.alvotia.core;

public final class AddressKeys {

  public static final String countryName = StringCrypto.decryptDefault(new byte[]{});

  public static final String countryCode = StringCrypto.decryptDefault(new byte[]{});

  public static final String adminArea = StringCrypto.decryptDefault(new byte[]{});

  public static final String subAdminArea = StringCrypto.decryptDefault(new byte[]{});

  public static final String locality = StringCrypto.decryptDefault(new byte[]{});

  public static final String subLocality = StringCrypto.decryptDefault(new byte[]{});

  public static final String thoroughfare = StringCrypto.decryptDefault(new byte[]{});

  public static final String subThoroughfare = StringCrypto.decryptDefault(new byte[]{});

  public static final String postalCode = StringCrypto.decryptDefault(new byte[]{});

  public static final String locale = StringCrypto.decryptDefault(new byte[]{});

  public static final String latitude = StringCrypto.decryptDefault(new byte[]{});

  public static final String longitude = StringCrypto.decryptDefault(new byte[]{});

  public static final String addressLine = StringCrypto.decryptDefault(new byte[]{});

  public static final String isApproximate = StringCrypto.decryptDefault(new byte[]{});

}
