/*
 * Native module that React Native calls to keep a biometric token per bank account and to run the
 * device's biometric prompt. A numeric key is built from the account fields in the JS params by
 * getBiometryKey. That key indexes a production StorageProvider when tokens are saved, loaded or
 * cleared, and each result goes back through a Promise. Authentication works differently: it
 * returns nothing directly. The shared authenticateCallback reports the outcome, or a
 * cancellation, to JS as an "UpdateBiometry" device event. Because of this, JS must listen for
 * that event before it calls authBiometry.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import auth.biometric.AuthCallback;
import auth.biometric.AuthStatus;
import auth.biometric.BiometricManager;
import auth.biometric.CancelController;

import biometry.Environment;
import biometry.StorageProvider;

import app.secure.store.SecureValueStore;

import logging.Logger;

import java.math.BigInteger;

import analytics2.EventLogger;

public class BBRNBiometry extends ReactContextBaseJavaModule {
    /**
     * getMci and getBiometryKey compare "tipoConta" against these codes. Only "pf" and "pj" choose
     * their own branches; any other value takes the last branch in both methods.
     */
    private final static String TIPO_CONTA_PF = "pf";
    private final static String TIPO_CONTA_PJ = "pj";
    private final static String TIPO_CONTA_NC = "nc";

    public BBRNBiometry(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    /**
     * Builds the MCI passed to store from the account type. "pj" concatenates mciPj then
     * mciPf, so mciPj "123" and mciPf "4" give "1234". Any type other than "pf" or "pj" reads
     * mciNc.
     */
    private String getMci(ReadableMap params) throws Exception{
        String tipoConta = params.getString("tipoConta");
        String mci;
        if(tipoConta.equals(TIPO_CONTA_PF)){
            mci = params.getString("mciPf");
        }else if(tipoConta.equals(TIPO_CONTA_PJ)){
            mci = params.getString("mciPj") + params.getString("mciPf");
        }else {
            mci = params.getString("mciNc");
        }
        // The literal string "undefined" is rejected along with null. Calling equals on the
        // literal first keeps the null case from throwing there.
        if("undefined".equals(mci) || mci == null)
            throw new Exception("MCI inválido");

        // Throws if the MCI is not numeric
        Long.valueOf(mci);
        return mci;
    }

    /**
     * The promise resolves true only when a non-empty token is stored under the derived key.
     * Otherwise it rejects with "Hash vazio", so JS never receives false. Errors while deriving
     * the key reject the promise as well.
     */
    @ReactMethod
    public void accountHasBiometry(ReadableMap params, Promise promise) {
        try {
            BigInteger key = this.getBiometryKey(params);


            StorageProvider biometryAccount = StorageProvider.init(Environment.PRODUCTION, this.getReactApplicationContext());

            String token = biometryAccount.get(true).load(key);

            if (token != null && !token.isEmpty()) {
                promise.resolve(token.length() > 0);
            } else {
                promise.reject(new Exception("Hash vazio"));
            }
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * The outcome is not returned here; it arrives later as an "UpdateBiometry" event from
     * authenticateCallback.done. Exceptions are only logged, so a failed start sends JS no event
     * at all.
     */
    @ReactMethod
    public void authBiometry() {
        try{
            // The flag is reset before starting. Without this, a cancellation from an earlier
            // attempt would make done() drop this attempt's result.
            authenticateCallback.cancelled(false);
            BiometricManager.getInstance().getAuthenticator(getReactApplicationContext())
                    .authenticate(authenticateCallback);
        }catch (Exception e){
            Logger.error(BBRNBiometry.class.getName(),"Erro ao autenticar");
        }
    }

    /**
     * Starts the same authentication as authBiometry, and the outcome likewise arrives as an
     * "UpdateBiometry" event.
     */
    @ReactMethod
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void authenticateBiometry(Callback callback) {
        try {
            authenticateCallback.cancelled(false);
            BiometricManager.getInstance().getAuthenticator(getReactApplicationContext()).authenticate(authenticateCallback);
        } catch (Exception e) {
        }
    }
    /**
     * Stops the running prompt and sets the flag so a late done() is ignored. It then emits
     * "UpdateBiometry" carrying "cancel": true, so JS can tell a cancellation ("cancel" key) apart
     * from a result ("event" key).
     */
    @ReactMethod
    public void cancelationAuthenticate() {
        CancelController.getInstance().cancel();
        authenticateCallback.cancelled(true);
        WritableMap params = Arguments.createMap();
            params.putBoolean("cancel", true);
        this.getReactApplicationContext()
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("UpdateBiometry", params);
    }

    /**
     * One callback instance serves every authentication, so the cancelled flag is module-wide and
     * the most recent call to cancelled() decides.
     */
    final AuthCallback authenticateCallback = new AuthCallback() {
        public boolean cancelled;

        @Override
        public void cancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public void done(AuthStatus status) {

            // Results that arrive after cancelationAuthenticate are discarded without emitting
            // anything.
            if(cancelled)
                return;

            WritableMap params = Arguments.createMap();
            boolean success = false;
            // Only STATUS_AUTHENTIFICATION_SUCCESS yields true. Every other status emits "event":
            // false.
            switch(status){
                case STATUS_AUTHENTIFICATION_SUCCESS:
                    success = true;
                    break;
            }
                params.putBoolean("event", success);

            BBRNBiometry.this.getReactApplicationContext()
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("UpdateBiometry", params);

        }

    };



    /**
     * Removes the token stored under the derived key and resolves true. On failure the message is
     * logged as a crash message and the promise rejects.
     */
    @ReactMethod
    public void clearBiometry(ReadableMap params, Promise promise) {
        try {
            BigInteger key = this.getBiometryKey(params);
            StorageProvider biometryAccount = StorageProvider.init(Environment.PRODUCTION, this.getReactApplicationContext());
            biometryAccount.get(true).clear(key);
            promise.resolve(true);
        } catch (Exception e) {
            EventLogger.logCrashMessage(" BBRNBiometry - Clear  " + e.getMessage());
            promise.reject(e);
        }
    }

    /**
     * Turns the account fields into a numeric storage key: agency + account + holder for "pf",
     * mciPj + mciPf for "pj", and the CPF for anything else. A missing field throws, and a null
     * "tipoConta" throws from equals; callers catch both and reject.
     */
    public BigInteger getBiometryKey(ReadableMap params) throws Exception{
        String conta;
        String tipoConta = params.getString("tipoConta");
        if(tipoConta.equals(TIPO_CONTA_PF)) {

            final String agencia = params.getString("agencia");
            final String accountNumber = params.getString("conta");
            final String titularidade = params.getString("titularidade");

            if( (agencia == null) || (accountNumber == null) || (titularidade == null) )
                throw new Exception("Chave biométrica inválida");

            // Example: agencia "1234-5", conta "67890-X", titularidade "1" give "1234-567890-X1".
            // The replaces below turn this into "1234-567890-01" and then "123456789001".
            conta = agencia + accountNumber + titularidade;

            // This is reached only when all three fields are empty strings, and it yields a null
            // key instead of an exception.
            if (conta.isEmpty())
                return null;

            conta = conta.replaceAll("X", "0");
            conta = conta.replaceAll("x", "0");
            conta = conta.replaceAll("-", "");
        }else if(tipoConta.equals(TIPO_CONTA_PJ)){
            final String mci = params.getString("mciPj");
            final String digMci = params.getString("mciPf");

            if( (mci == null) || (digMci == null) )
                throw new Exception("Chave biométrica inválida");

            conta = mci+digMci;
        }else{

            final String cpf = params.getString("cpf");

            if(cpf == null)
                throw new Exception("Chave biométrica inválida");

            // The character class strips dots and hyphens, so "123.456.789-09" becomes
            // "12345678909".
            conta = cpf.replaceAll("[.-]","");
        }

        // Any non-digit still present throws NumberFormatException. Leading zeros are lost, so
        // "0012" and "12" produce the same key.
        return new BigInteger(conta);
    }

    @Override
    public String getName() {
        return "BBRNBiometry";
    }

    /**
     * Resolves the stored token itself, or rejects with "Cliente sem biometria" when none is
     * stored under the key.
     */
    @ReactMethod
    public void getToken(ReadableMap params, Promise promise) {
        try {
            BigInteger key = this.getBiometryKey(params);
            StorageProvider biometryAccount = StorageProvider.init(Environment.PRODUCTION, this.getReactApplicationContext());
            String token = biometryAccount.get(true).load(key);
            if (token != null && !token.isEmpty())
                promise.resolve(token);
            else
                promise.reject(new Exception("Cliente sem biometria"));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    /**
     * Reports whether the secure value store is usable on this device, as callback(available,
     * null).
     */
    @ReactMethod
    public void hasBiometry(Callback callback) {
        Context context = this.getReactApplicationContext();
        SecureValueStore storage = SecureValueStore.getInstance(context);
        boolean b = storage.isStorageAvailable(this.getReactApplicationContext());
        callback.invoke(b, null);
    }

    /**
     * The key is derived first and the MCI is built inside the store call. If either one throws,
     * nothing is stored, the error is logged as a crash message and the promise rejects.
     */
    @ReactMethod
    public void saveBiometry(ReadableMap params, Promise promise) {
        try {
            BigInteger key = this.getBiometryKey(params);
            String token = params.getString("token");
            StorageProvider biometryAccount = StorageProvider.init(Environment.PRODUCTION, this.getReactApplicationContext());

            biometryAccount.get(true).store(token, getMci(params), key);



            promise.resolve(true);
        } catch (Exception e) {
            EventLogger.logCrashMessage(" BBRNBiometry - SaveBiometry  " + e.getMessage());
            promise.reject(e);
        }
    }
}
