/*
 * Holds five string constants, each set from StringCrypto.decryptDefault during static
 * initialisation in declaration order, so reading any one of them runs all five calls.
 */
package com.alvotia.core;

public final class SettingsKeys {
    public final static String CATEGORY = StringCrypto.decryptDefault(new byte[]{});

    public final static String TITLE = StringCrypto.decryptDefault(new byte[]{});

    public final static String SUBTITLE = StringCrypto.decryptDefault(new byte[]{});

    public final static String PRIORITY = StringCrypto.decryptDefault(new byte[]{});
    public static final String SETTINGS_KEY_CONNECTIVITY_CHECK = StringCrypto.decryptDefault(new byte[]{});
}
