/*
 * Saves one hash and one mci value in a plain SharedPreferences file under fixed names, each
 * spread over four entries; chave is accepted but never used, so every store overwrites the single
 * slot. init sets the static context, file name and flag name and must run first. store writes
 * both values and an initialized flag, load rebuilds the hash, and clear empties the file.
 */
package biometry;

import android.content.Context;
import android.content.SharedPreferences;

import naming.KeyFileNamer;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class PrefsBiometryStorage implements BiometryStorage {

    public static PrefsBiometryStorage init(Context appContext) {
        context = appContext.getApplicationContext();
        preferencesName = keyFor(".data.biometry");
        initializedKey = keyFor(".data.biometry.initialized");
        return INSTANCE;
    }

    private static String preferencesName;
    private static String initializedKey;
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

    private String mciKey() {
        return "__$$_MCI";
    }

    private byte[] toByteArray(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < list.size(); i++) {
            bytes[i] = (list.get(i));
        }
        return bytes;
    }

    private String hashKey() {
        return "__$$_HASH";
    }

    private final static PrefsBiometryStorage INSTANCE = new PrefsBiometryStorage();

    private PrefsBiometryStorage() {
    }

    // Rebuilds a value by interleaving the characters of its four stored parts
    private String readSplit(String key) {
        StringBuilder builder = new StringBuilder();
        SharedPreferences preferences = prefs();
        List<List<Character>> splits = new ArrayList<List<Character>>();
        int largest = 0;
        for (int i = 0; i < 4; i++) {
            // A part never written reads as an empty string, so a load before any store returns an
            // empty string.
            char[] chars = preferences.getString(key + i, "").toCharArray();
            if (largest < chars.length) {
                largest = chars.length;
            }
            splits.add(toCharList(chars));
        }
        // Each round takes the i-th character of every part that has one; for the parts "15", "2",
        // "3" and "4" this gives "1234", then "5".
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
            // count wraps to 0 after reaching 4, so bytes go to parts 0, 1, 2 and 3 in turn:
            // "12345" becomes "15", "2", "3" and "4".
            if (count + 1 > splits.size())
                count = 0;
        }
        for (int i = 0; i < 4; i++) {
            // All four entries are rewritten, so parts left from a longer earlier value do not
            // remain.
            prefs().edit().putString(key + i, new String(toByteArray(splits.get(i)))).apply();
        }
    }

    @Override
    public void store(String hash, String mci, BigInteger chave) {
        writeSplit(hash, hashKey());
        writeSplit(mci, mciKey());
        prefs().edit().putBoolean(initializedKey, true).apply();
    }

    @Override
    public String load(BigInteger chave) {
        return readSplit(hashKey());
    }

    @Override
    public void clear(BigInteger chave) {
        try {
            // The whole file, including the initialized flag, is emptied, and failures while
            // clearing are ignored.
            prefs().edit().clear().commit();
        } catch (Exception ignore) {
        }
    }
}
