/*
 * Stores the hash and mci for non-production environments in a private SharedPreferences file,
 * without a keystore. Each value is spread byte by byte over four preference entries and
 * interleaved back on read, and a boolean flag records that save has run. getInstance must be
 * called first, because it sets the static context and the file and flag names that every other
 * method reads. The biometryKey argument is ignored throughout.
 */
package br.com.bb.android.biometry.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import br.com.bb.android.biometry.util.NameBuilder;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.KITKAT)
public class NonProductionBiometryPer implements BiometryPer {

    private static final NonProductionBiometryPer BIOMETRY_HELPER = new NonProductionBiometryPer();

    private static String mBaseNameValue;

    private static Context mContext;

    private static final int SIZE = 4;

    private static final String ITEM = "__$$";

    private static String mInitializeValue;

    private NonProductionBiometryPer() {
    }

    /**
     * The context is assigned before buildName runs because buildName reads the static mContext;
     * each call re-derives both names.
     */
    public static NonProductionBiometryPer getInstance(final Context context) {
        mContext = context.getApplicationContext();
        mBaseNameValue = buildName(".data.biometry");
        mInitializeValue = buildName(".data.biometry.initialized");
        return BIOMETRY_HELPER;
    }

    @Override
    public void save(final String hashCode, final String mci, final BigInteger biometryKey) {
        saveItem(hashCode, getHashKey());
        saveItem(mci, getMciKey());
        // The flag is written after both items, so isInitialized turns true only once a save has
        // reached this line.
        getPrivatePreferences().edit().putBoolean(mInitializeValue, true).apply();
    }

    private String getHashKey() {
        return ITEM + "_HASH";
    }

    @Override
    public boolean isInitialized(final BigInteger biometryKey) {
        // Returns false until save has run at least once, and again after clear empties the file.
        return getPrivatePreferences().getBoolean(mInitializeValue, false);
    }

    @Override
    public String getHash(final BigInteger biometryKey) {
        return getItem(getHashKey());
    }

    private String getItem(final String itemKey) {
        StringBuilder outValue = new StringBuilder();
        SharedPreferences preferences = getPrivatePreferences();
        List<List<Character>> listChar = new ArrayList<List<Character>>();
        int masterCount = 0;
        for (int i = 0; i < SIZE; i++) {
            char[] charKey = preferences.getString(itemKey + i, "").toCharArray();
            if (masterCount < charKey.length) {
                masterCount = charKey.length;
            }
            listChar.add(convert(charKey));
        }

        // Rebuilds the value by reading column i from each of the four entries in turn, skipping
        // entries that are already exhausted. For parts "AE", "BF", "C" and "D", masterCount is 2
        // and the result is "ABCDEF". Missing entries read as "", which gives an empty result.
        for (int i = 0; i < masterCount; i++) {
            for (List<Character> value : listChar) {
                if (value.size() <= i) {
                    continue;
                }
                outValue.append(value.get(i));
            }
        }

        return outValue.toString();
    }

    private List<Character> convert(char[] charKey) {
        List<Character> byteList = new ArrayList<Character>();
        for (char value : charKey) {
            byteList.add(value);
        }
        return byteList;
    }

    private byte[] convert(List<Byte> byteList) {
        byte[] convertered = new byte[byteList.size()];
        for (int i = 0; i < byteList.size(); i++) {
            convertered[i] = byteList.get(i);
        }
        return convertered;
    }

    /**
     * Recupera a shared preferences da aplicação.
     *
     * @return SharedPreferences.
     */
    private SharedPreferences getPrivatePreferences() {
        return mContext.getSharedPreferences(mBaseNameValue, Context.MODE_PRIVATE);
    }

    /**
     * Gera um nome a partir do nome do pacote da aplicação somado à entrada.
     *
     * @param input Entrada de dados.
     * @return Nome gerado pelo NameBuilder.
     */
    private static String buildName(final String input) {
        return NameBuilder.getInstance(mContext).buildName(mContext.getPackageName() + input);
    }

    @Override
    public void clear(final BigInteger biometryKey) {
        try {
            // Empties the entire preferences file, including the initialized flag; any exception
            // from commit is swallowed.
            getPrivatePreferences().edit().clear().commit();
        } catch (Exception ex) {

        }
    }

    /**
     * Deals the value's bytes round-robin into four lists: count runs 0, 1, 2, 3 and resets to 0
     * when it would reach 4. For example, "ABCDEF" yields "AE", "BF", "C" and "D", stored under
     * itemKey+0 through itemKey+3. All four entries are written even when empty, which overwrites
     * any older parts.
     */
    private void saveItem(final String value, final String itemKey ) {
        List<List<Byte>> listByte = new ArrayList<List<Byte>>();
        for (int i = 0; i < SIZE; i++) {
            List<Byte> newValue = new ArrayList<Byte>();
            listByte.add(newValue);
        }
        int count = 0;
        byte[] charKey = value.getBytes();
        for (int i = 0; i < charKey.length; i++) {
            List<Byte> list = listByte.get(count);
            list.add(charKey[i]);
            count++;
            int position = count;
            if ((position + 1) > listByte.size()) {
                count = 0;
            }
        }
        for (int i = 0; i < SIZE; i++) {
            getPrivatePreferences().edit().putString(itemKey + i, new String(convert(listByte.get(i)))).apply();
        }
    }

    private String getMciKey() {
        return ITEM + "_MCI";
    }

    @Override
    public String getMci(BigInteger biometryKey) {
        return getItem(getMciKey());
    }
}
