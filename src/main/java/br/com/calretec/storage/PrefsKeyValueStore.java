/*
 * Stores string key/value pairs in a private SharedPreferences file whose name is looked up from
 * settings.
 */
package br.com.calretec.storage;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.calretec.util.IdentifierLookup;

/**
 * Implementação de armazenamento chave/valor para preferências compartilhadas.
 */
public class PrefsKeyValueStore implements KeyValueStore {
    private SharedPreferences prefs;

    public PrefsKeyValueStore(Context context, IdentifierLookup settings) {
        // The file name is whatever lookup(51) returns, so instances built with the same settings
        // share one file.
        String file = settings.lookup(51);
        this.prefs = context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    @Override
    public String get(String key, String defVal) {
        return this.prefs.getString(key, defVal);
    }

    @Override
    public void put(String key, String value) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(key, value);
        // commit writes synchronously and blocks until the write is done; its boolean result is
        // ignored.
        editor.commit();
    }

}
