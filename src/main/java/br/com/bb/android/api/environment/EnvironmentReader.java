/*
 * Reads the single settings row that EnvironmentContentProvider serves, through a ContentResolver,
 * and turns it into values the app uses. Each method runs its own query and falls back to a
 * default when the cursor is null or empty. The defaults are PRODUCAO for the environment, an
 * empty string for the React server, and a ContentValues holding only the PRODUCAO value for the
 * preferences.
 */
package br.com.bb.android.api.environment;

import static br.com.bb.android.api.environment.EnvironmentContentProvider.CONTENT_URI;
import static br.com.bb.android.api.environment.EnvironmentContentProvider.ENVIRONMENT;
import static br.com.bb.android.api.environment.EnvironmentContentProvider.ENVIRONMENT_CONTEXT;
import static br.com.bb.android.api.environment.EnvironmentContentProvider.ENVIRONMENT_CONTEXT_PJ;
import static br.com.bb.android.api.environment.EnvironmentContentProvider.ENVIRONMENT_REACT;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;

import backend.environment.ServerEnvironment;

/**
 * Reads the environment settings exposed by EnvironmentContentProvider.
 */
public class EnvironmentReader {
    /**
     * ENVIRONMENT is converted with ServerEnvironment.fromValue, and a stored LOCAL or LOCAL_PJ is
     * replaced by PRODUCAO on return, so callers never receive those two.
     */
    public static ServerEnvironment readBBHostEnum(ContentResolver contentResolver) {
        ServerEnvironment defaultEnv = ServerEnvironment.PRODUCAO;
        ServerEnvironment retorno = defaultEnv;
        Cursor query = contentResolver.query(CONTENT_URI, null, null, null, null);
        if (query != null && query.moveToFirst()) {
            int contextIndex = query.getColumnIndex(ENVIRONMENT);
            retorno = ServerEnvironment.fromValue(query.getString(contextIndex));
            query.close();
        }
        return (retorno == ServerEnvironment.LOCAL || retorno == ServerEnvironment.LOCAL_PJ) ? defaultEnv : retorno;
    }

    public static String readBBHostReactContext(ContentResolver contentResolver) {
        String retorno = "";
        Cursor query = contentResolver.query(CONTENT_URI, null, null, null, null);
        if (query != null && query.moveToFirst()) {
            int contextIndex = query.getColumnIndex(ENVIRONMENT_REACT);
            // getColumnIndex returns -1 when the cursor lacks the react_server column, and that
            // case is treated like a missing value.
            if (contextIndex == -1) {
                query.close();
                return "";
            }
            // A row whose column holds SQL NULL can make this null rather than the empty default.
            retorno = query.getString(contextIndex);
            query.close();
        }
        return retorno;
    }

    /**
     * Always returns the ENVIRONMENT key; the two context keys are present only when the row has
     * non-null values in those columns.
     */
    public static ContentValues readPreference(ContentResolver contentResolver) {
        String environment = ServerEnvironment.PRODUCAO.getValue();
        String environmentContext = null;
        String environmentContextPj = null;
        Cursor query = contentResolver.query(CONTENT_URI, null, null, null, null);
        if (query != null && query.moveToFirst()) {
            environment = query.getString(query.getColumnIndex(ENVIRONMENT));
            // The test is > 0 rather than >= 0. In the provider's table index 0 is the indice
            // column, so the context columns sit at positive indexes and -1 means the column is
            // absent.
            if (query.getColumnIndex(ENVIRONMENT_CONTEXT) > 0) {
                environmentContext = query.getString(query.getColumnIndex(ENVIRONMENT_CONTEXT));
            }
            if (query.getColumnIndex(ENVIRONMENT_CONTEXT_PJ) > 0) {
                environmentContextPj = query.getString(query.getColumnIndex(ENVIRONMENT_CONTEXT_PJ));
            }
            query.close();
        }
        ContentValues retorno = new ContentValues();
        retorno.put(ENVIRONMENT, environment);
        if (environmentContext != null) {
            retorno.put(ENVIRONMENT_CONTEXT, environmentContext);
        }
        if (environmentContextPj != null) {
            retorno.put(ENVIRONMENT_CONTEXT_PJ, environmentContextPj);
        }
        return retorno;
    }
}
