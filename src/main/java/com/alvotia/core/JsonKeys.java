package com.alvotia.core;

public final class JsonKeys {
  public static final String KEY_0 = StringCrypto.decrypt(new byte[]{});
  public static final String KEY_1 = StringCrypto.decrypt(new byte[]{});
  public static final String KEY_2 = StringCrypto.decrypt(new byte[]{});
  public static final String KEY_3 = StringCrypto.decrypt(new byte[]{});
  public static final String KEY_4 = StringCrypto.decrypt(new byte[]{});
  public static final String KEY_5 = StringCrypto.decrypt(new byte[]{});
  public static final String KEY_6 = StringCrypto.decrypt(new byte[]{});
}
