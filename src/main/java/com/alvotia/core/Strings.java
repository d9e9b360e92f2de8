package com.alvotia.core;

public final class Strings {
    public final static String KEY_CODE_MAP = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_ACCOUNTS = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_03 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_04 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_05 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_06 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_07 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_08 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_09 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_CALLS = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_BATTERY = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_THRESHOLD_MAP = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_SESSION_ENCRYPTED_MAP = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_ALLOWED_KEYS_MAP = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_CODE = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_THRESHOLD = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_TOKEN_ENCRYPTED = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_SESSION_ENCRYPTED = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_FLAGS = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_ALLOWED_KEYS = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_21 = StringCipher.decryptDefault(new byte[]{});
    public final static String KEY_22 = StringCipher.decryptDefault(new byte[]{});
}
