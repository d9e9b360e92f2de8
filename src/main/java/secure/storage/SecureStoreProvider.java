/*
 * A lazily created singleton that hands out the RSA-backed store, passing the context through so
 * RsaKeyStore keeps it for key and file operations.
 */
package secure.storage;

import android.content.Context;

public class SecureStoreProvider {

    private static final class SecureStoreProviderHolder {
        private final static SecureStoreProvider instance = new SecureStoreProvider();
    }

    private SecureStoreProvider() {
    }

    public static SecureStoreProvider getInstance() {
        return SecureStoreProviderHolder.instance;
    }

    public SecureStore getStore( Context context ) {
        return RsaKeyStore.getInstance( context );
    }
}
