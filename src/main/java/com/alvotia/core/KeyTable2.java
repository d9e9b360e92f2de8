/*
 * Final holder of key and label strings. The names group them into numbered keys, type labels, and
 * three keys named for type, code and timestamp. Each value comes from StringCrypto.decryptDefault
 * during class initialization, so all of them are computed together the first time any one is
 * used.
 */
package com.alvotia.core;

public final class KeyTable2 {

    public final static String KEY_01 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_02 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_03 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_04 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_05 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_06 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_07 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_08 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_09 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_10 = StringCrypto.decryptDefault(new byte[]{});
    public final static String KEY_11 = StringCrypto.decryptDefault(new byte[]{});
    /**
     * The numbering in these label names skips 4 and 6, and the declarations do not follow numeric
     * order, so each label must be referenced by its name.
     */
    public static final String TYPE_LABEL_3 = StringCrypto.decryptDefault(new byte[]{});
    public static final String TYPE_LABEL_7 = StringCrypto.decryptDefault(new byte[]{});
    public static final String TYPE_LABEL_8 = StringCrypto.decryptDefault(new byte[]{});
    public static final String TYPE_LABEL_5 = StringCrypto.decryptDefault(new byte[]{});
    public static final String TYPE_LABEL_0 = StringCrypto.decryptDefault(new byte[]{});
    public static final String TYPE_LABEL_1 = StringCrypto.decryptDefault(new byte[]{});
    public static final String TYPE_LABEL_2 = StringCrypto.decryptDefault(new byte[]{});
    public static final String TYPE_LABEL_OTHER = StringCrypto.decryptDefault(new byte[]{});
    public static final String TYPE_KEY = StringCrypto.decryptDefault(new byte[]{});
    public static final String CODE_KEY = StringCrypto.decryptDefault(new byte[]{});
    public static final String TIMESTAMP_KEY = StringCrypto.decryptDefault(new byte[]{});
}
