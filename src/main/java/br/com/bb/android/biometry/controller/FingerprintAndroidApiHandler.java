package br.com.bb.android.biometry.controller;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;
import android.widget.Toast;

/**
 * Classe responsável por gerenciar a forma de autenticação da api 23.
 *
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintAndroidApiHandler extends FingerprintManager.AuthenticationCallback {

    /**
     * Callback de autenticação.
     */
    private AuthenticateCallback mAuthenticateCallback;

    private CancellationSignal cancellationSignal;

    /**
     * Contexto da aplicação.
     */
    private Context mContext;

    /**
     * Construtor da classe.
     *
     * @param context Contexto da classe.
     * @param authenticateCallback Callback que será notificado.
     */
    public FingerprintAndroidApiHandler(final Context context, final AuthenticateCallback authenticateCallback) {
        mContext = context;
        mAuthenticateCallback = authenticateCallback;
    }

    /**
     * Inicializa e chama a autenticação.
     *
     * @param fingerprintManager Manager responsável por fazer a autenticação.
     * @param crypto             Objeto de criptografia de cifra simétrica.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void startAuth(final FingerprintManager fingerprintManager, final android.hardware.fingerprint.FingerprintManager.CryptoObject crypto) {
        // A fresh signal is made on every call and handed to CancelAuthenticateCallback, so a
        // later cancel reaches only the newest authentication.
        cancellationSignal = new CancellationSignal();
        CancelAuthenticateCallback.getInstance().config(cancellationSignal);
        // Flags must be 0 and a null handler delivers the callbacks on the main thread, which the
        // Toast calls below rely on.
        fingerprintManager.authenticate(crypto, cancellationSignal, 0, this, null);
    }

    /**
     * Testa para saber se o dispositivo possui digitais cadastradas.
     *
     * @param fingerprintManager Objeto manager responsável pela biometria.
     * @return True para sim, caso contrário não.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean checkFingerPrintEnable(final FingerprintManager fingerprintManager) {
        return fingerprintManager.hasEnrolledFingerprints();
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        // Errors are reported as a failure, and the same status as a rejected finger, so the
        // callback cannot tell the two apart.
        mAuthenticateCallback.done(EnumAuthenticateBiometryStatus.STATUS_AUTHENTIFICATION_FAILED);
        Toast.makeText(mContext, errString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        // Help is not terminal: the sensor keeps listening, so done may be called again later for
        // the same attempt.
        mAuthenticateCallback.done(EnumAuthenticateBiometryStatus.STATUS_HELP);
        Toast.makeText(mContext, EnumAuthenticateBiometryStatus.STATUS_HELP.getName() + "\n" + helpString, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationFailed() {
        // A rejected finger also leaves the sensor listening; done can fire several times before
        // success or error.
        mAuthenticateCallback.done(EnumAuthenticateBiometryStatus.STATUS_AUTHENTIFICATION_FAILED);
        Toast.makeText(mContext, EnumAuthenticateBiometryStatus.STATUS_AUTHENTIFICATION_FAILED.getName(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // No Toast here; the caller decides what to show on success.
        mAuthenticateCallback.done(EnumAuthenticateBiometryStatus.STATUS_AUTHENTIFICATION_SUCCESS);
    }
}
