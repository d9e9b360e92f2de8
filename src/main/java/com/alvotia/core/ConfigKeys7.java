package com.alvotia.core;

public final class ConfigKeys7 {

  public final static String CONFIG_KEY_1 = StringCrypto.decryptDefault(
    new byte[]{});

  public final static String CONFIG_KEY_2 = StringCrypto.decryptDefault(
    new byte[]{});

  public final static String CONFIG_KEY_3 = StringCrypto.decryptDefault(
    new byte[]{});

  public final static String CONFIG_KEY_4 = StringCrypto.decryptDefault(
    new byte[]{});

  public final static String CONFIG_KEY_5 = StringCrypto.decryptDefault(
    new byte[]{});

  public final static String CONFIG_KEY_6 = StringCrypto.decryptDefault(
    new byte[]{});

  public final static String CONFIG_KEY_7 = StringCrypto.decryptDefault(
    new byte[]{});

 }
