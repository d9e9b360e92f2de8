package br.com.bb.android.biometry.model;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import br.com.bb.android.biometry.security.KeystoreMap;
import br.com.bb.android.biometry.security.KeystoreMapStrategy;
import br.com.bb.android.biometry.util.NameBuilder;

import java.math.BigInteger;

/**
 * Classe concreta que implementa as partes referentes a armazenar e recuperar informações biometricas em
 * arquivos key stores com arquivos de preferences.
 *
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ProductionBiometryPer implements BiometryPer {

    private static final String TAG = ProductionBiometryPer.class.getCanonicalName();

    /**
     * Instancia da classe.
     */
    private static final ProductionBiometryPer BIOMETRY_HELPER = new ProductionBiometryPer();

    /**
     * Contexto da aplicação.
     */
    private static Context mContext;

    private static final String HASH_SIZE = "hash_size";

    private static String mInitializeValue;

    /**
     * Construtor privado da classe.
     */
    private ProductionBiometryPer() {

    }

    /**
     * Instancia a classe de biometria de produção.
     * <p/>
     * Salva o contexto e o nome da preferência de inicialização.
     *
     * @param context Contexto.
     * @return Instancia da classe.
     */
    public static ProductionBiometryPer getInstance(final Context context) {
        mContext = context.getApplicationContext();
        mInitializeValue = buildName(".data.biometry.initialized");
        return BIOMETRY_HELPER;
    }

    /**
     * Salva as informações fornecidas no parâmetro.
     * <p/>
     * Quebra em segmentos a string do hash para poder armazenar corretamente.
     *
     * @param hashCode Hash do solicitante.
     * @param mci      String com o mci.
     */
    @Override
    public void save(final String hashCode, final String mci, final BigInteger biometryKey) {
        // Old segments are removed first, while HASH_SIZE still tells how many there are; clear
        // also wipes the preferences.
        clear(biometryKey);
        KeystoreMap keystoreMap = KeystoreMapStrategy.getInstance().getKeystoreMap(mContext);
        // With a null key nothing is saved, but the previous data has already been cleared.
        if (biometryKey == null) {
            return;
        }
        keystoreMap.save(getMciKey(), mci, biometryKey);
        innerSaveHash(hashCode, keystoreMap, biometryKey);
        getPrivatePreferences().edit().putBoolean(mInitializeValue, true).apply();
    }

    private void innerSaveHash(final String hashCode, final KeystoreMap keystoreMap, final BigInteger biometryKey) {
        // The hash is stored in segments of at most 128 characters under keys .hash.1, .hash.2 and
        // so on.
        final int maxCharacteres = 128;
        int count = 1;
        int maxLengthChar = hashCode.length() < maxCharacteres ? hashCode.length() : maxCharacteres;
        // An empty hash has no segments to store
        boolean continueAction = maxLengthChar > 0;
        int start = 0;
        int end = maxLengthChar;
        while (continueAction) {
            String splitString = hashCode.substring(start, end);
            keystoreMap.save(getHashKey(count), splitString, biometryKey);
            start += maxLengthChar;
            end += maxLengthChar;
            // Shortens the last segment. Example, length 300: segments 0-128, 128-256, 256-300;
            // then start 384 leaves end past the length and the loop stops with count 4, so
            // HASH_SIZE is 3.
            if (end > hashCode.length() && start < hashCode.length()) {
                end = hashCode.length();
            }
            // A length that is an exact multiple of 128 ends when end first passes the length,
            // e.g. 256 gives 2 segments.
            if (end <= hashCode.length()) {
                continueAction = true;
            } else {
                continueAction = false;
            }
            count++;
        }
        // The segment count is needed by innerGet and innerRemove; without it stored segments
        // cannot be found.
        getPrivatePreferences().edit().putInt(HASH_SIZE, count - 1).commit();
    }

    @Override
    public boolean isInitialized(final BigInteger biometryKey) {
        // The key is ignored; the flag is shared by the single stored user.
        return getPrivatePreferences().getBoolean(mInitializeValue, false);
    }

    /**
     * Recupera o hash salvo no keystore ou null caso a chave seja nula.
     * <p/>
     * Faz a composição do hash a partir dos indices no qual o keystore salvou cada parte.
     *
     * @return Hash armazenado.
     */
    @Override
    public String getHash(final BigInteger biometryKey) {
        KeystoreMap keystoreMap = KeystoreMapStrategy.getInstance().getKeystoreMap(mContext);
        if (biometryKey == null) {
            return null;
        }
        String value = null;
        value = innerGet(keystoreMap, biometryKey);

        return value;
    }

    private String innerGet(final KeystoreMap keystoreMap, final BigInteger biometryKey) {
        StringBuilder builder = new StringBuilder();
        // A missing count reads as 0 and gives an empty string, not null.
        int max = getPrivatePreferences().getInt(HASH_SIZE, 0);
        for (int i = 1; i <= max; i++) {
            // Segments are joined in index order starting at 1, matching innerSaveHash.
            builder.append(keystoreMap.get(getHashKey(i), biometryKey));
        }
        return builder.toString();
    }

    /**
     * Recupera o mci salvo no keystore ou null caso a chave seja nula.
     *
     * @return String com o mci.
     */
    @Override
    public String getMci(BigInteger biometryKey) {
        KeystoreMap keystoreMap = KeystoreMapStrategy.getInstance().getKeystoreMap(mContext);
        if (biometryKey == null) {
            return null;
        }
        return keystoreMap.get(getMciKey(), biometryKey);
    }

    /**
     * Limpa as informações armazenadas no key stores e também nas preferences.
     * <p/>
     * Caso a chave seja nula, nada é removido.
     */
    @Override
    public void clear(BigInteger biometryKey) {
        try {
            KeystoreMap keystoreMap = KeystoreMapStrategy.getInstance().getKeystoreMap(mContext);
            // A null key skips the keystore removal but the preferences below are still cleared.
            if (biometryKey == null) {
                return;
            }
            innerRemove(keystoreMap, biometryKey);
            keystoreMap.remove(getMciKey(), biometryKey);
        } catch (Exception ex) {
            //do nothing
        }
        // Runs even when the keystore removal threw, so the initialized flag and HASH_SIZE are
        // always reset.
        getPrivatePreferences().edit().clear().commit();
    }

    private void innerRemove(final KeystoreMap keystoreMap, final BigInteger biometryKey) {
        // Must run before the preferences are cleared, since it reads HASH_SIZE from them.
        int max = getPrivatePreferences().getInt(HASH_SIZE, 0);
        for (int i = 1; i <= max; i++) {
            keystoreMap.remove(getHashKey(i), biometryKey);
        }
    }

    /**
     * Recupera o nome (índice) para guardar o mci.
     *
     * @return String com o nome para o mci.
     */
    private String getMciKey() {
        return mContext.getPackageName() + ".data.biometry.mci";
    }

    /**
     * Recupera o nome (índice) para guardar uma parte do hash.
     *
     * @param part Indice de separação das partes do hash a ser guardado e recuperado.
     * @return String com o nome para o hash.
     */
    private String getHashKey(final int part) {
        return mContext.getPackageName() + ".data.biometry.hash." + part;
    }

    /**
     * Recupera a shared preferences da aplicação.
     *
     * @return SharedPreferences.
     */
    private SharedPreferences getPrivatePreferences() {
        // Note the trailing dot; this file name differs from the one the non-production stores
        // use.
        return mContext.getSharedPreferences(buildName(".data.biometry."), Context.MODE_PRIVATE);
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
}
