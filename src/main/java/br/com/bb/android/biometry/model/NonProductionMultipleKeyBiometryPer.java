/*
 * Uses the same four-way interleaved storage in SharedPreferences as the single-key non-production
 * store, but every hash, mci and initialized-flag key carries biometryKey.toString(), so several
 * keys keep separate values in one file. The file name is built from the same suffix the
 * single-key store uses. getInstance must run first to set the static context and file name. Each
 * public method needs a non-null biometryKey, because toString is called on it.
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
public class NonProductionMultipleKeyBiometryPer implements BiometryPer {

    private static final NonProductionMultipleKeyBiometryPer BIOMETRY_HELPER = new NonProductionMultipleKeyBiometryPer();

    private static String mBaseNameValue;

    private static Context mContext;

    private static final int SIZE = 4;

    private static final String ITEM = "__M$$";

    private NonProductionMultipleKeyBiometryPer() {
    }

    public static NonProductionMultipleKeyBiometryPer getInstance(final Context context) {
        // The context is set before buildName, which reads it.
        mContext = context.getApplicationContext();
        mBaseNameValue = buildName(".data.biometry");
        return BIOMETRY_HELPER;
    }

    @Override
    public void save(final String hashCode, final String mci, final BigInteger biometryKey) {
        // For key 42 the hash goes to entries "__M$$_HASH420" through "__M$$_HASH423"; the part
        // index is always a single trailing digit.
        saveItem(hashCode, getHashKey(biometryKey.toString()));
        saveItem(mci, getMciKey(biometryKey.toString()));
        // The per-key flag is written last, so isInitialized(key) turns true only after both items
        // are stored for that key.
        getPrivatePreferences().edit().putBoolean(getInitializeValue(biometryKey.toString()), true).apply();
    }

    private String getHashKey(String biometryKey) {
        return ITEM + "_HASH" + biometryKey;
    }

    @Override
    public boolean isInitialized(final BigInteger biometryKey) {
        // Only this key's flag is read, so saves made under other keys do not affect the result.
        return getPrivatePreferences().getBoolean(getInitializeValue(biometryKey.toString()), false);
    }

    @Override
    public String getHash(final BigInteger biometryKey) {
        return getItem(getHashKey(biometryKey.toString()));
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

        // Interleaves the four parts back by column: parts "AE", "BF", "C" and "D" give "ABCDEF".
        // Absent entries read as "" and yield an empty string.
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
            // Removes only biometryKey's entries, leaving other keys and the single-key store intact.
            final String key = biometryKey.toString();
            SharedPreferences.Editor editor = getPrivatePreferences().edit();
            // SIZE must match the number of parts saveItem writes, or stale parts would remain
            // after clear.
            for (int i = 0; i < SIZE; i++) {
                editor.remove(getHashKey(key) + i);
                editor.remove(getMciKey(key) + i);
            }
            editor.remove(getInitializeValue(key));
            // All removals go through one editor and a single synchronous commit; any exception is
            // swallowed by the catch.
            editor.commit();
        } catch (Exception ex) {

        }
    }

    /**
     * Splits the value's bytes round-robin: count cycles from 0 to 3 and resets when it reaches 4,
     * so byte i lands in list i mod 4. Each list is then stored under itemKey plus its index,
     * empty lists included.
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

    private String getMciKey(String biometryKey) {
        return ITEM + "_MCI" + biometryKey;
    }

    @Override
    public String getMci(BigInteger biometryKey) {
        return getItem(getMciKey(biometryKey.toString()));
    }

    private String getInitializeValue(String biometryKey) {
        // The flag name passes through buildName with the key appended, unlike the hash and mci
        // entry names, which use the raw ITEM prefix.
        return buildName(".data.biometry.initialized." + biometryKey);
    }

}
