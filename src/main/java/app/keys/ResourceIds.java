/*
 * Resource ids for the certificate alias and the key store type, read through SdkUtils.
 */
package app.keys;

public final class ResourceIds {

    public static final int certAliasResId = R.string.cert_alias;
    public static final int keyStoreTypeResId = R.string.key_store_type;
}
