package com.alvotia.core;

public final class TransitionNames {

  public static final String keyOne = StringCrypto.decryptDefault(new byte[]{});

  public static final String keyTwo = StringCrypto.decryptDefault(new byte[]{});

  public static final String keyThree = StringCrypto.decryptDefault(new byte[]{});

}
