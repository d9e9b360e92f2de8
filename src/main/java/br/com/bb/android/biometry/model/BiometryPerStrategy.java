/*
 * Picks which BiometryPer store backs a call. The environment and the multiple-keys flag together
 * choose one of four singletons, and each is handed the application context. getInstance must run
 * before getBiometryPer, because the environment is held in a static field that is null until
 * then.
 */
package br.com.bb.android.biometry.model;

import android.content.Context;

public class BiometryPerStrategy  {

    private static EnumBiometryEnviroment mEnumBiometryEnviroment;

    private static Context mContext;

    private BiometryPerStrategy() {
    }

    /**
     * Each call overwrites the shared static environment and context, so the most recent caller's
     * values apply to every later getBiometryPer on this singleton.
     */
    public static BiometryPerStrategy getInstance(final EnumBiometryEnviroment enumBiometryEnviroment, final Context context) {
        mEnumBiometryEnviroment = enumBiometryEnviroment;
        mContext = context.getApplicationContext();
        return Holder.SINGLETON;
    }

    public BiometryPer getBiometryPer(boolean multipleKeys) {
        BiometryPer volatileBiometryPer;
        if (multipleKeys) {
            volatileBiometryPer = mEnumBiometryEnviroment.isProduction() ? ProductionMultipleKeyBiometryPer.getInstance(mContext) : NonProductionMultipleKeyBiometryPer.getInstance(mContext);
        } else {
            volatileBiometryPer = mEnumBiometryEnviroment.isProduction() ? ProductionBiometryPer.getInstance(mContext) : NonProductionBiometryPer.getInstance(mContext);
        }
        return volatileBiometryPer;
    }

    private static final class Holder {

        private static final BiometryPerStrategy SINGLETON = new BiometryPerStrategy();
    }
}
