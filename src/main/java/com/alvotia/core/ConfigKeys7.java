package com.alvotia.core;

public final class ConfigKeys7 {

  public final static String GET_PROVIDER_METHOD = StringCrypto.decryptDefault(
    new byte[]{});

  public final static String GET_KEY_METHOD = StringCrypto.decryptDefault(
    new byte[]{});

  public final static String CLASS_NAME = StringCrypto.decryptDefault(
    new byte[]{});

  public final static String QUERY_METHOD = StringCrypto.decryptDefault(
    new byte[]{});

  public final static String FACTORY_METHOD = StringCrypto.decryptDefault(
    new byte[]{});

  public final static String RESULT_FIELD = StringCrypto.decryptDefault(
    new byte[]{});

  public final static String PATH_FIELD = StringCrypto.decryptDefault(
    new byte[]{});

 }
