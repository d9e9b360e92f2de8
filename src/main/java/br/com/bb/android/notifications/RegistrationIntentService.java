/*
 * Gets a push registration token from Google Play services InstanceID on the IntentService worker
 * thread and stores it in private SharedPreferences. The sender id is read from app parameters
 * when the service instance is created.
 */
package br.com.bb.android.notifications;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import br.com.bb.android.ParameterKey;
import br.com.bb.android.PushNotificationJobService;
import br.com.bb.android.api.config.AppParamsConfig;

import com.google.android.gms.iid.InstanceID;

import java.io.IOException;

import logging.Logger;

public class RegistrationIntentService extends IntentService {

    private static String TAG = "RegistrationIntentService";

    /**
     * Every "A" character is removed from the configured parameter before it is used as the sender
     * id.
     */
    String senderId = AppParamsConfig.getInstance().getParam(ParameterKey.PARAM_PUSH_SENDER_ID.toString()).replace("A","");

    public RegistrationIntentService() {
        super(TAG);
    }

    private SharedPreferences getPreferences() {
        return getApplicationContext().getSharedPreferences(getPreferencesName(),Context.MODE_PRIVATE);
    }

    /**
     * The same string is used both as the preferences file name and as the key of the stored
     * token.
     */
    private String getPreferencesName() {
        return "$$.bb.ntf__"+ PushNotificationJobService.class.getSimpleName()+"__shrprf";
    }

    /**
     * Salva o token em shared preferences, indexado com uma chave especial
     * @param token Token do usuário
     */
    private void saveToken(String token) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(getPreferencesName(),token);
        // commit writes synchronously, which is acceptable on the worker thread of onHandleIntent.
        editor.commit();
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        InstanceID instanceID = InstanceID.getInstance(this);

        try {
            String token = instanceID.getToken(senderId,"GCM",null);

            // A null token is not saved, and an IOException is only logged, so any previously
            // stored token stays in place.
            if(token!=null) {
                saveToken(token);
            }

        } catch (IOException e) {
            Logger.debugChunked(TAG,"Nao foi possível recuperar o ID de push");
        }
    }
}
