package com.alvotia.core;

public final class JsonKeys {
  public static final String KEY_0 = StringCrypto.decryptDefault(new byte[]{});
  public static final String KEY_1 = StringCrypto.decryptDefault(new byte[]{});
  public static final String KEY_2 = StringCrypto.decryptDefault(new byte[]{});
  public static final String KEY_3 = StringCrypto.decryptDefault(new byte[]{});
  public static final String KEY_4 = StringCrypto.decryptDefault(new byte[]{});
  public static final String KEY_5 = StringCrypto.decryptDefault(new byte[]{});
  public static final String KEY_6 = StringCrypto.decryptDefault(new byte[]{});
    public static final String DEVICE_ID = StringCrypto.decryptDefault(new byte[]{});
    public static final String SDK_VERSION = StringCrypto.decryptDefault(new byte[]{});
    public static final String PLATFORM = StringCrypto.decryptDefault(new byte[]{});
    public static final String LOCATION = StringCrypto.decryptDefault(new byte[]{});
    public static final String TIMESTAMP_KEY = StringCrypto.decryptDefault(new byte[]{});
    public static final String ITEMS_KEY = StringCrypto.decryptDefault(new byte[]{});
    public static final String ENCODED_7 = StringCrypto.decryptDefault(new byte[]{});
    public static final String ENCODED_8 = StringCrypto.decryptDefault(new byte[]{});
    public static final String ENCODED_9 = StringCrypto.decryptDefault(new byte[]{});
    public static final String ENCODED_10 = StringCrypto.decryptDefault(new byte[]{});
    public static final String ENCODED_11 = StringCrypto.decryptDefault(new byte[]{});
    public static final String ENCODED_12 = StringCrypto.decryptDefault(new byte[]{});
    public static final String ENCODED_13 = StringCrypto.decryptDefault(new byte[]{});
}
