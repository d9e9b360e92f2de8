/*
 * Remembers the environment and application context given to init and hands out one shared
 * provider. get then picks a store, old or new by oldImpl, using SecureStore-backed chunk storage
 * in production and plain preferences elsewhere. init must run before get, which reads these
 * static fields.
 */
package biometry;

import android.content.Context;

public class StorageProvider {

    private static Context appContext;
    private static Environment environment;

    public static StorageProvider init(Environment environment, Context appContext) {
        StorageProvider.environment = environment;
        StorageProvider.appContext = appContext.getApplicationContext();
        return Holder.INSTANCE;
    }

    public BiometryStorage get(boolean oldImpl) {
        if (oldImpl)
            return environment.isProduction() ? NamedChunkBiometryStorage.init(appContext) : IndexedPrefsBiometryStorage.init(appContext);
        else
            return environment.isProduction() ? ChunkedBiometryStorage.init(appContext) : PrefsBiometryStorage.init(appContext);
    }

    private static final class Holder {
        private static final StorageProvider INSTANCE = new StorageProvider();
    }

    private StorageProvider() {
    }

}
