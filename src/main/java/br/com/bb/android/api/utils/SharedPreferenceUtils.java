package br.com.bb.android.api.utils;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.util.parser.JsonResponseParser;

import java.io.IOException;

/**
 * Classe utilitária para lidar com {@link SharedPreferences}.
 *
 * @param <T>
 *            Tipo do objeto
 */
public class SharedPreferenceUtils<T> {

    /**
     * Label do último logon.
     */
    public static String LAST_LOGON = "lastLogon";

    /**
     * Tipo do objeto a ser desserializado.
     */
    private final Class<T> mObjectType;

    /**
     * Construtor básico.
     *
     * @param objectType
     *            Tipo do objeto.
     */
    public SharedPreferenceUtils(Class<T> objectType) {
        mObjectType = objectType;
    }

    /**
     * Remove um objeto das {@link SharedPreferences}
     *
     * @param context
     *            {@link Context} ao qual está a chamar a remoção dos objeto.
     * @param label
     *            Label do objeto na preferencia compartilhada.
     */
    public void deleteFromSharedPreference(Context context, String label) {

        // Each label uses its own preferences file with the same key name, so delete, get and save
        // must all be given the same label.
        SharedPreferences sharedPreferences = context.getSharedPreferences(label, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(label);
        editor.apply();
    }

    /**
     * Obtém um objeto salvo nas {@link SharedPreferences}
     *
     * @param context
     *            {@link Context} ao qual está a chamar localização do objeto na
     *            preferencia compartilhada.
     * @param label
     *            Label que servirá como base para consulta.
     */
    public T getObjectFromSharedPreference(Context context, String label) {

        if (context == null) {
            return null;
        }
        // Returns null for a null context, a missing key, or a value that fails to parse.
        SharedPreferences sharedPreferences = context.getSharedPreferences(label, Context.MODE_PRIVATE);
        if (sharedPreferences.contains(label)) {
            // The unreachable throw exists only so the compiler accepts the IOException catch. A
            // parse failure then returns null.
            try {
                // O parser não declara IOException, mas pode lançá-la.
                if (false) {
                    throw (IOException) null;
                }
                String savedObjectString = sharedPreferences.getString(label, "");
                return new JsonResponseParser<T>(mObjectType).parse(savedObjectString);
            } catch (IOException e) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Salva um objeto nas {@link SharedPreferences}
     *
     * @param context
     *            {@link Context} ao qual está a chamar a gravação do objeto.
     * @param label
     *            Label do objeto na preferencia compartilhada.
     *
     * @param objectToSave
     *            Objeto a ser salvo
     */
    public void saveOnSharedPreference(Context context, String label, T objectToSave) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(label, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        try {
            // O parser não declara IOException, mas pode lançá-la.
            if (false) {
                throw (IOException) null;
            }
            editor.putString(label, new JsonResponseParser<T>(mObjectType).toJson(objectToSave));
            editor.apply();
        } catch (IOException e) {
        }

    }
}
