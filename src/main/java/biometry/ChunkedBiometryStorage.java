/*
 * Keeps one hash and one mci value in a SecureStore, splitting the hash into pieces of up to 128
 * characters, while a SharedPreferences file holds the piece count and an initialized flag. init
 * must run first, since it sets the static context and flag name that every other method reads.
 * store clears old data, then writes the mci, the pieces and the count; load reads the count and
 * joins the pieces in order. Entry names never include chave, so each store replaces what an
 * earlier one saved.
 */
package biometry;

import android.content.Context;
import android.content.SharedPreferences;

import naming.KeyFileNamer;
import secure.storage.SecureStore;
import secure.storage.SecureStoreProvider;

import java.io.IOException;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;

import javax.crypto.NoSuchPaddingException;

public class ChunkedBiometryStorage implements BiometryStorage {

    public static ChunkedBiometryStorage init(Context appContext) {
        context = appContext.getApplicationContext();
        initializedKey = keyFor(".data.biometry.initialized");
        return INSTANCE;
    }

    private static String initializedKey;
    private static Context context;

    private static String keyFor(String key) {
        return KeyFileNamer.getInstance(context).nameFor(context.getPackageName() + key);
    }

    private String mciKey() {
        return context.getPackageName() + ".data.biometry.mci";
    }

    private String hashKey(int i) {
        return context.getPackageName() + ".data.biometry.hash." + i;
    }

    private final static ChunkedBiometryStorage INSTANCE = new ChunkedBiometryStorage();

    private ChunkedBiometryStorage() {
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(keyFor(".data.biometry."), Context.MODE_PRIVATE);
    }

    private String readChunks(SecureStore store, BigInteger chave) {
        StringBuilder builder = new StringBuilder();
        int size = prefs().getInt("hash_size", 0);
        for (int i = 1; i <= size; i++) {
            builder.append(store.readValue(hashKey(i), chave));
        }
        return builder.toString();
    }

    private void deleteChunks(SecureStore store, BigInteger chave) {
        int size = prefs().getInt("hash_size", 0);
        for (int i = 1; i <= size; i++) {
            store.deleteValue(hashKey(i), chave);
        }
    }

    // Saves the hash in pieces of at most 128 characters and records the piece count
    private void writeChunks(String hash, SecureStore store, BigInteger chave) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, NoSuchPaddingException {
        // An empty hash writes no piece and records a count of 0.
        boolean next = !hash.isEmpty();
        int iniIndex = 0;
        int lenght = 128;
        lenght = hash.length() < lenght ? hash.length() : lenght;
        int endIndex = lenght;
        int l = 1;
        while (next) {
            store.saveValue(hashKey(l++), hash.substring(iniIndex, endIndex), chave);
            iniIndex += lenght;
            endIndex += lenght;
            // For a 300-character hash this yields pieces 0-128, 128-256 and 256-300, then stops
            // with a count of 3; a 256-character hash stops after two pieces because iniIndex has
            // reached the end.
            if (endIndex > hash.length() && iniIndex < hash.length())
                endIndex = hash.length();
            next = endIndex <= hash.length();
        }
        // readChunks and deleteChunks loop over this count, so it must match the pieces just
        // saved.
        prefs().edit().putInt("hash_size", l - 1).commit();
    }

    @Override
    public void store(String hash, String mci, BigInteger chave) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, NoSuchPaddingException {
        // Clearing first lets deleteChunks use the old count before it is overwritten; with a null
        // chave, clear returns before touching anything.
        clear(chave);
        SecureStore store = SecureStoreProvider.getInstance().getStore(context);
        if (chave == null)
            return;
        store.saveValue(mciKey(), mci, chave);
        writeChunks(hash, store, chave);
        prefs().edit().putBoolean(initializedKey, true).apply();
    }

    @Override
    public String load(BigInteger chave) {
        SecureStore store = SecureStoreProvider.getInstance().getStore(context);
        if (chave == null)
            return null;
        return readChunks(store, chave);
    }

    @Override
    public void clear(BigInteger chave) {
        try {
            SecureStore store = SecureStoreProvider.getInstance().getStore(context);
            if (chave == null)
                return;
            // Pieces are deleted before the preferences are wiped, because deleteChunks needs the
            // stored count to know how many exist.
            deleteChunks(store, chave);
            store.deleteValue(mciKey(), chave);
        } catch (Exception ignore) {
        }
        // Empties the whole preferences file, including the count and the initialized flag; this
        // is skipped when chave is null, because the return above leaves the method.
        prefs().edit().clear().commit();
    }
}
