/*
 * Holds string constants computed once, during class initialization, by passing byte arrays to the
 * decryptDefault method of StringCrypto or StringDecoder. Twenty are public fields read directly.
 * Three are private and exposed through getters that return the cached value without computing it
 * again.
 */
package com.alvotia.core;

public final class StringTable
{
  /**
   * All twenty public constants are computed in declaration order during class initialization, so
   * an exception from decryptDefault would stop the whole class from loading.
   */
  public static final String TEXT_01 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_02 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_03 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_04 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_05 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_06 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_07 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_08 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_09 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_10 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_11 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_12 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_13 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_14 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_15 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_16 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_17 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_18 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_19 = StringCrypto.decryptDefault(new byte[]{});
  public static final String TEXT_20 = StringCrypto.decryptDefault(new byte[]{});

  // Hidden strings read through methods; like the constants above they decode to nothing here.
  private static final String DIRECTORY_NAME = StringDecoder.decryptDefault(new byte[]{});
  private static final String FILE_NAME = StringDecoder.decryptDefault(new byte[]{});
  private static final String ENTRY_SEVEN = StringDecoder.decryptDefault(new byte[]{});

  /**
   * Returns the value cached at class initialization.
   */
  public static String getDirectoryName() {
    return DIRECTORY_NAME;
  }

  public static String getFileName() {
    return FILE_NAME;
  }

  public static String readEntrySeven() {
    return ENTRY_SEVEN;
  }
}
