/*
 * Prepares BBCode state for React Native and signs messages with the stored key. initialize
 * creates and loads the BBCodeService kept in mBBCodeService, loads the last logged account, and
 * runs XML versioning steps chosen by two activity preferences. signTokenWithKey uses that
 * service, so it depends on initialize having run while an activity was present. Both methods
 * report through promises.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.bbcode.gerenciadorxml.versionamento.Versionador;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import analytics2.EventLogger;

import br.com.bb.android.accountmanager.exception.CouldNotFindException;

import logging.Logger;

public class BBRNBBCodeController extends ReactContextBaseJavaModule {
    /**
     * Set only by initialize when a current activity exists; it stays null until then.
     */
    BBCodeService mBBCodeService;

    public BBRNBBCodeController(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @NonNull
    @Override
    public String getName() {
        return "BBRNBBCodeController";
    }

    /**
     * Resolves true when a current activity exists and setup ran, and false otherwise. A missing
     * last account is only logged, and a failed database update is recorded as a crash, so neither
     * rejects the promise.
     */
    @ReactMethod
    public void initialize(Promise promise) {
        Boolean resolve = false;

        ReactContext context    = getReactApplicationContext();
        if (context != null) {

            Activity activity   = context.getCurrentActivity();
            if (activity != null) {
                resolve = true;

                mBBCodeService = new BBCodeService();
                mBBCodeService.carregaChaves(context);

                try {
                    ClientAccount clientAccount = new ClientAccount();
                    clientAccount.loadLastLogged(context);
                } catch(CouldNotFindException ex) {
                    Logger.error("Erro", ex.getMessage());
                }

                // getPreferences returns preferences private to this activity, so both flags are
                // read per activity.
                SharedPreferences sharedPref = activity.getPreferences(Activity.MODE_PRIVATE);

                // Missing values count as a fresh install: no primeiroUso means first use, and no
                // databaseUpdated means not yet updated. First use only persists the default XMLs.
                // Otherwise the database is updated when not marked as updated, and versioning
                // then runs.
                String primeiroUso      = sharedPref.getString("primeiroUso", "true");
                String databaseUpdated  = sharedPref.getString("databaseUpdated", "false");
                boolean primeiroUsoBool = primeiroUso.equalsIgnoreCase("true");
                boolean databaseBool    = databaseUpdated.equalsIgnoreCase("false");

                if (primeiroUsoBool) {
                    Versionador.getInstance().persisteXmlsPadrao(activity);
                }
                else {
                    if (databaseBool) {
                        try {
                            Versionador.getInstance().updateDatebase(activity);
                        } catch(Exception ex) {
                            EventLogger.recordCrash(ex);
                        }
                    }
                    Versionador.getInstance().versiona(activity);
                }
            }
        }
        promise.resolve(resolve);

    }

    /**
     * Signs the message through calculaHMACSHA256 with the key bytes from getChaveK. If initialize
     * has not set the service, the resulting NullPointerException is caught like any other
     * failure: the crash is recorded and the promise is rejected.
     */
    @ReactMethod
    public void signTokenWithKey(String message, Promise promise) {
        try {
            byte[] secretKeyBytes = mBBCodeService.getChaveK();
            String result1 = mBBCodeService.calculaHMACSHA256(message, secretKeyBytes);
            promise.resolve(result1);
        }
        catch(Exception ex) {
            EventLogger.recordCrash(ex);
            promise.reject("Exception ocurred when signing", ex.getCause());
        }

    }
}
