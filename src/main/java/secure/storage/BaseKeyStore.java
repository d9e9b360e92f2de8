/*
 * Shared helpers for the key-backed stores. They provide a process-wide cache of decrypted values
 * keyed by name and serial, the on-disk path of each encrypted value, and stream closers that
 * print close failures instead of throwing them.
 */
package secure.storage;

import android.content.Context;

import naming.KeyFileNamer;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseKeyStore implements SecureStore {

    /**
     * Static, so one map is shared by every subclass and instance; it is created lazily in
     * getCache.
     */
    private static Map<CacheKey, String> SAVED_DATA_CACHE;

    protected Map<CacheKey, String> getCache() {
        if ( SAVED_DATA_CACHE == null ) {
            SAVED_DATA_CACHE = new HashMap<>();
        }
        return SAVED_DATA_CACHE;
    }

    String getKeyFilePath( String chave, BigInteger serie, Context context) {
        // For example, chave "pin" and serie 7 give "keyspin7", which KeyFileNamer maps to a file
        // name under the app's files directory.
        String chaveName = "keys" + chave + serie.toString();
        return context.getApplicationContext().getFilesDir().getAbsolutePath() + File.separator +
                KeyFileNamer.getInstance(context).fileNameFor(chaveName);
    }

    public void refreshCache(String chave, BigInteger serial) {
        // readValue returns a cached entry when one exists, so removing it first forces a fresh
        // read from disk.
        getCache().remove(new CacheKey(chave, serial));
        String novoValor = readValue(chave, serial);
        getCache().put(new CacheKey(chave, serial), novoValor);
    }

    void closeOutputStream(OutputStream outputStream) {
        try {
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void closeInputStream( InputStream inputStream ) {
        try {
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
