/*
 * Saves the hash and mci value in a plain SharedPreferences file, spreading each over four entries
 * whose names include the decimal text of chave, so values for different keys sit side by side.
 * init sets the static context and file name and must run before any other method. store writes
 * both values plus a per-key initialized flag; load rebuilds only the hash, and clear empties the
 * file for every key at once.
 */
package biometry;

import android.content.Context;
import android.content.SharedPreferences;

import naming.KeyFileNamer;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class IndexedPrefsBiometryStorage implements BiometryStorage {

    public static IndexedPrefsBiometryStorage init(Context appContext) {
        context = appContext.getApplicationContext();
        preferencesName = keyFor(".data.biometry");
        return INSTANCE;
    }

    private static String preferencesName;
    private static Context context;

    private static String keyFor(String key) {
        return KeyFileNamer.getInstance(context).nameFor(context.getPackageName() + key);
    }

    private List<Character> toCharList(char[] chars) {
        List<Character> result = new ArrayList<Character>();
        for (char c : chars) {
            result.add(c);
        }
        return result;
    }

    private String mciKey(String chave) {
        return "__M$$_MCI" + chave;
    }

    private byte[] toByteArray(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            bytes[i] = (list.get(i));
        }
        return bytes;
    }

    private String hashKey(String chave) {
        return "__M$$_HASH" + chave;
    }

    private String initializedKey(String chave) {
        return keyFor(".data.biometry.initialized." + chave);
    }

    private final static IndexedPrefsBiometryStorage INSTANCE = new IndexedPrefsBiometryStorage();

    private IndexedPrefsBiometryStorage() {
    }

    // Rebuilds a value by interleaving the characters of its four stored parts
    private String readSplit(String key) {
        StringBuilder builder = new StringBuilder();
        SharedPreferences preferences = prefs();
        List<List<Character>> splits = new ArrayList<List<Character>>();
        int largest = 0;
        for (int i = 0; i < 4; i++) {
            // A missing part reads as empty, so a key that was never stored loads as an empty
            // string.
            char[] chars = preferences.getString(key + i, "").toCharArray();
            if (largest < chars.length) {
                largest = chars.length;
            }
            splits.add(toCharList(chars));
        }
        // Taking one character from each part per round reverses writeSplit: parts "ae", "bf", "c"
        // and "d" give "abcd", then "ef".
        for (int i = 0; i < largest; i++) {
            for (List<Character> split : splits) {
                if (split.size() > i) {
                    builder.append(split.get(i));
                }
            }
        }
        return builder.toString();
    }


    private SharedPreferences prefs() {
        return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    // Distributes the bytes of a value round-robin over four preference entries
    private void writeSplit(String value, String key) {
        List<List<Byte>> splits = new ArrayList<List<Byte>>();
        int count = 0;
        for (int i = 0; i < 4; i++) {
            splits.add(new ArrayList<Byte>());
        }
        byte[] bytes = value.getBytes();
        for (int i = 0; i < bytes.length; i++) {
            splits.get(count).add(bytes[i]);
            count++;
            // count cycles 0, 1, 2, 3, 0 and so on: for "abcdef", part 0 gets "ae", part 1 "bf",
            // part 2 "c" and part 3 "d".
            if (count + 1 > splits.size())
                count = 0;
        }
        for (int i = 0; i < 4; i++) {
            // Each part is written in its own edit with apply, so all four entries are replaced,
            // including parts left empty by a short value.
            prefs().edit().putString(key + i, new String(toByteArray(splits.get(i)))).apply();
        }
    }

    @Override
    public void store(String hash, String mci, BigInteger chave) {
        // chave must not be null, because its toString builds every entry name.
        writeSplit(hash, hashKey(chave.toString()));
        writeSplit(mci, mciKey(chave.toString()));
        prefs().edit().putBoolean(initializedKey(chave.toString()), true).apply();
    }

    @Override
    public String load(BigInteger chave) {
        return readSplit(hashKey(chave.toString()));
    }

    @Override
    public void clear(BigInteger chave) {
        try {
            // Clearing the whole file removes values for all keys, not only chave.
            prefs().edit().clear().commit();
        } catch (Exception ignore) {
        }
    }
}
