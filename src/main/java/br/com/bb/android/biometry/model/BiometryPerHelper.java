package br.com.bb.android.biometry.model;

import android.content.Context;

import java.math.BigInteger;

/**
 * Classe responsável por armazenar informações protegidas biometricas. <br>
 * Singleton.
 *
 */
public class BiometryPerHelper {

    /**
     * Poassui o contexto.
     */
    private Context mContext;

    private EnumBiometryEnviroment mEnumBiometryEnviroment;

    private boolean mMultipleUsers;

    /**
     * Construtor privado.
     */
    private BiometryPerHelper() {

    }

    /**
     * Método de acesso a classe.
     *
     * @param enumBiometryEnviroment Ambiente em que a biometria é executada.
     * @param context Contexto da aplicação.
     * @param multipleKeysNeeded variável para definir que ainda utiliza as lógicas antigas de suportar mais de um usuário.
     *
     * @return Método estático que recupera a instância da classe.
     */
    public static BiometryPerHelper getInstance(final EnumBiometryEnviroment enumBiometryEnviroment, final Context context, boolean multipleKeysNeeded) {
        // Only the first call configures the singleton; environment and multipleKeysNeeded passed
        // on later calls are ignored while mContext stays set.
        if (Holder.BIOMETRY_HELPER.mContext == null) {
            // The application context is kept so the long-lived singleton does not hold an
            // Activity.
            Holder.BIOMETRY_HELPER.mContext = context.getApplicationContext();
            Holder.BIOMETRY_HELPER.mEnumBiometryEnviroment = enumBiometryEnviroment;
            Holder.BIOMETRY_HELPER.mMultipleUsers = multipleKeysNeeded;
        }
        return Holder.BIOMETRY_HELPER;
    }

    /**
     * Realiza o salvamento das informações biometrica.
     *
     * @param hashCode Hash do solicitante.
     * @param mci      mci do usuário.
     * @param biometryKey Chave de segurança para ser usada em ambientes como production.
     */
    public void save(final String hashCode, final String mci, final BigInteger biometryKey) {
        // The strategy is looked up on every call, so the choice between single and multiple key
        // storage always follows the flag set on first use.
        BiometryPerStrategy.getInstance(mEnumBiometryEnviroment, mContext).getBiometryPer(isMultiple())
                .save(hashCode, mci, biometryKey);
    }

    /**
     * Identifica se já possui informação biometrica.
     *
     * @return True caso possua uma informação biometrica válida.
     */
    public boolean isInitialized(final BigInteger biometryKey) {
        return BiometryPerStrategy.getInstance(mEnumBiometryEnviroment, mContext).getBiometryPer(isMultiple())
                .isInitialized(biometryKey);
    }

    /**
     * Método que executa a recuperação do hash.
     *
     * @return String com o hash armazenado.
     */
    public String getHash(final BigInteger biometryKey) {
        return BiometryPerStrategy.getInstance(mEnumBiometryEnviroment, mContext).getBiometryPer(isMultiple())
                .getHash(biometryKey);
    }

    /**
     * Método que executa a recuperação do mci.
     *
     * @return String com o mci armazenado.
     */
    public String getMci(BigInteger biometryKey) {
        return BiometryPerStrategy.getInstance(mEnumBiometryEnviroment, mContext).getBiometryPer(isMultiple())
                .getMci(biometryKey);
    }

    /**
     * Método que exclui as informações referentes a biometria.
     */
    public void clear(BigInteger biometryKey) {
        BiometryPerStrategy.getInstance(mEnumBiometryEnviroment, mContext).getBiometryPer(isMultiple())
                .clear(biometryKey);
    }

    /**
     * True selects the storage that keeps separate entries per biometryKey.
     */
    private boolean isMultiple(){
        return mMultipleUsers;
    }

    /**
     * Classe estática para recuperar as instâncias de biometria.
     */
    private final static class Holder {

        /**
         * Instancia a classe BiometryPerHelper.
         */
        private static final BiometryPerHelper BIOMETRY_HELPER = new BiometryPerHelper();
    }
}
