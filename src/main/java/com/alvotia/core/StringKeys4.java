package com.alvotia.core;

public final class StringKeys4 {
   public static final String lookupKey01 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey02 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey03 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey04 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey05 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey06 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey07 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey08 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey09 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey10 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey11 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey12 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey13 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey14 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey15 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey16 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey17 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey18 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey19 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey20 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey21 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey22 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey23 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey24 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey25 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey26 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey27 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey28 = StringCrypto.decryptDefault(new byte[]{});
   public static final String lookupKey29 = StringCrypto.decryptDefault(new byte[]{});
}
