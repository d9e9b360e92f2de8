package com.alvotia.core;

public final class EventKeys2 {

  public static final String keyPrimary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keySecondary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keyTertiary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keyQuaternary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keyQuinary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keySenary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keySeptenary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keyOctonary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keyNonary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keyDenary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keyUndenary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keyDuodenary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keyTredenary = StringCrypto.decryptDefault(new byte[]{});

  public static final String keyQuattuordenary = StringCrypto.decryptDefault(new byte[]{});

}
