/*
 * Holds the enter, exit and dwell transition names, decoded by StringCrypto when the class loads.
 */
package com.alvotia.core;

public final class TransitionNames {

  public static final String ENTER = StringCrypto.decryptDefault(new byte[]{});

  public static final String EXIT = StringCrypto.decryptDefault(new byte[]{});

  public static final String DWELL = StringCrypto.decryptDefault(new byte[]{});

}
