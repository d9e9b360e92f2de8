/*
 * Keeps hash and mci values in a SecureStore per chave: entry names append the decimal text of
 * chave, and the hash is split into pieces of up to 128 characters whose count goes into a
 * SharedPreferences entry named after the same key. init only sets the static context and must
 * precede other calls. store clears the key's old entries, skips an empty or null hash, then
 * writes the mci, the pieces, the count and an initialized flag; load joins the pieces in order.
 * clear deletes the stored pieces and mci but leaves the count and flag in the preferences.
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

public class NamedChunkBiometryStorage implements BiometryStorage {

    public static NamedChunkBiometryStorage init(Context appContext) {
        context = appContext.getApplicationContext();
        return INSTANCE;
    }

    private static Context context;

    private static String keyFor(String key) {
        return KeyFileNamer.getInstance(context).nameFor(context.getPackageName() + key);
    }

    private String mciKey(String chave) {
        return context.getPackageName() + ".data.biometry.mci" + chave;
    }

    private String hashKey(int i, String chave) {
        return context.getPackageName() + ".data.biometry.hash." + chave + i;
    }

    private String initializedKey(String chave) {
        return keyFor(".data.biometry.initialized." + chave);
    }

    private final static NamedChunkBiometryStorage INSTANCE = new NamedChunkBiometryStorage();

    private NamedChunkBiometryStorage() {
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(keyFor(".data.biometry."), Context.MODE_PRIVATE);
    }

    private String readChunks(SecureStore store, BigInteger chave, String chaveStr) {
        StringBuilder builder = new StringBuilder();
        // The piece count is kept per key; the shared hash_size entry is read for data saved
        // without one.
        int size = prefs().getInt("hash_size" + chaveStr, prefs().getInt("hash_size", 0));
        for (int i = 1; i <= size; i++) {
            String temp = store.readValue(hashKey(i, chaveStr), chave);
            // Pieces that come back null are skipped rather than appended.
            if (temp != null)
                builder.append(temp);
        }
        return builder.toString();
    }

    private void deleteChunks(SecureStore store, BigInteger chave, String chaveStr) {
        // Uses the same count lookup as readChunks, so pieces saved under the shared count are
        // found as well.
        int size = prefs().getInt("hash_size" + chaveStr, prefs().getInt("hash_size", 0));
        for (int i = 1; i <= size; i++) {
            store.deleteValue(hashKey(i, chaveStr), chave);
        }
    }

    // Saves the hash in pieces of at most 128 characters and records the piece count
    private void writeChunks(String hash, SecureStore store, BigInteger chave, String chaveStr) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, NoSuchPaddingException {
        // store never passes an empty hash here, so the loop always writes at least one piece.
        boolean next = true;
        int iniIndex = 0;
        int lenght = 128;
        lenght = hash.length() < lenght ? hash.length() : lenght;
        int endIndex = lenght;
        int l = 1;
        while (next) {
            store.saveValue(hashKey(l++, chaveStr), hash.substring(iniIndex, endIndex), chave);
            iniIndex += lenght;
            endIndex += lenght;
            if (endIndex > hash.length() && iniIndex < hash.length())
                endIndex = hash.length();
            next = endIndex <= hash.length();
        }
        prefs().edit().putInt("hash_size" + chaveStr, l - 1).commit();
    }

    @Override
    public void store(String hash, String mci, BigInteger chave) throws IOException, InvalidKeyException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException, NoSuchPaddingException {
        // Clearing runs before the empty check, so storing an empty or null hash still removes
        // what was saved for chave.
        clear(chave);
        if (hash == null || hash.isEmpty())
            return;
        SecureStore store = SecureStoreProvider.getInstance().getStore(context);
        if (chave == null)
            return;
        store.saveValue(mciKey(chave.toString()), mci, chave);
        writeChunks(hash, store, chave, chave.toString());
        prefs().edit().putBoolean(initializedKey(chave.toString()), true).commit();
    }

    @Override
    public String load(BigInteger chave) {
        SecureStore store = SecureStoreProvider.getInstance().getStore(context);
        if (chave == null)
            return null;
        return readChunks(store, chave, chave.toString());
    }

    @Override
    public void clear(BigInteger chave) {
        try {
            SecureStore store = SecureStoreProvider.getInstance().getStore(context);
            if (chave == null)
                return;
            deleteChunks(store, chave, chave.toString());
            // Only SecureStore entries are removed; the hash_size and initialized entries for
            // chave stay, so a later load still loops over the old count.
            store.deleteValue(mciKey(chave.toString()), chave);
        } catch (Exception ignore) {
        }
    }
}
