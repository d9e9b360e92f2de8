/*
 * Keeps two keys, k1 and k2, moving them from an older SQLite keys table into SecureValueStore
 * slots "1" and "2". Reads try the secure store first. A miss falls back to the table and copies
 * any value found into the store. Once both slots hold values, the old table is emptied and
 * dropped. Writes and clears go to the secure store only.
 */
package br.com.bb.android.bbcode.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import br.com.bb.android.api.persistence.BaseDAO;

import app.secure.store.SecureValueStore;

import analytics2.EventLogger;

import logging.Logger;

public final class KeysDAO extends BaseDAO {

    private static DBHelper DB_HELPER;

    private static final int DATABASE_VERSION = 1;

    private KeysDAO() {
        super();
    }

    /**
     * Metodo responsavel por buscar e encaminhar para classe de descriptografar
     * 
     * @param coluna
     *            - Coluna da tabela que ira buscar o conteudo
     * @param ctx
     *            - Contexto da App
     * @return Um objeto String com o valor pedido para descriptografar
     */
    public static String buscaChave(final String coluna, final Context ctx) {
        return buscaChaveAndroidSDK19ESuperior(coluna, ctx);
    }

    /**
     * Indica se a chave da coluna ("k1" ou "k2") ja esta cadastrada, isto e, se ha valor nao vazio
     * para ela.
     */
    public static boolean existeChaveCadastrada(final Context ctx, final String coluna) {
        String chave = buscaChave(coluna, ctx);
        return chave != null && !chave.isEmpty();
    }

    public static String buscaChaveAndroidSDK19ESuperior(final String coluna, final Context ctx) {
        String chaveKeyStore;

        // Apenas numeros dentro da string
        String tipoChave = coluna.replaceAll("[^\\d.]", "");
        // For example "k1" becomes "1" and "k2" becomes "2", the names of the secure-store slots.
        chaveKeyStore = SecureValueStore.getInstance(ctx).loadStoredValue(ctx, tipoChave);

        if (chaveKeyStore != null && chaveKeyStore.isEmpty() == false) {
            Logger.error("KeyStore", "KeyStore: chave recuperada");
            // Once the second key is found in the secure store, key 1 is migrated if needed and,
            // when it is also in the secure store, the old keys table is dropped.
            if ("2".equals(tipoChave)) {
                buscaChaveAndroidSDK19ESuperior(Tabela.K1, ctx);
                // The recursive call used key "1", so it cannot recurse again, and it may just
                // have copied k1 from the table into the store.
                String chave1 = SecureValueStore.getInstance(ctx).loadStoredValue(ctx, "1");
                if (chave1 != null && !chave1.isEmpty()) {
                    // ESSA APAGA TODAS
                    limparChavesAteSDK18(ctx);
                }
            }
        } else {

            // Fallback: a non-empty table value is copied into the encrypted store so the next
            // read finds it there. A failed save is only logged, and the table value is returned
            // anyway, possibly null.
            String valorChaveBanco = buscaChaveSDK18EInferior(coluna, ctx);
            if ((chaveKeyStore == null || chaveKeyStore.isEmpty()) && (valorChaveBanco != null && !valorChaveBanco.isEmpty())) {
                try {
                    SecureValueStore.getInstance(ctx).saveEncryptedValue(ctx, tipoChave, valorChaveBanco);

                } catch (Exception e) {
                    EventLogger.logCrashMessage(" KeysDAO - buscaChaveAndroidSDK19ESuperior  " + e.getMessage());
                }
            }
            chaveKeyStore = valorChaveBanco;
        }
        return chaveKeyStore;
    }

    public static String buscaChaveSDK18EInferior(final String coluna, final Context ctx) {
        String result = null;
        Cursor cur = null;
        final BaseDAO dao = newInstance(ctx);
        try {
            StringBuffer query = new StringBuffer();
            // coluna is concatenated into the SQL, so it must be a column name such as k1 or k2.
            // Only the first row with a non-null value is read, and no row, a dropped table or any
            // error gives null.
            query.append("SELECT " + coluna + " FROM keys where " + coluna + " is not null");
            cur = dao.rawQuery(query.toString(), null);

            if (dao.hasReadyCursor()) {
                cur = dao.startCursor();
                result = cur.getString(0);
            }
        } catch (Exception e) {
            // nao relevante
        } finally {
            dao.close();
        }
        return result;
    }

    public static void limparChaves(final Context ctx) {
        limparChavesSDK19ESuperior(ctx);
    }

    public static void limparChavesAteSDK18(final Context ctx) {

        final BaseDAO dao = newInstance(ctx);
        try {
            // Rows are deleted and then the table is dropped, each step followed by vacuum, and
            // the first failing statement skips the rest. DBHelper.onCreate does not run again for
            // an existing database file, so afterwards buscaChaveSDK18EInferior finds no table and
            // returns null.
            dao.execSQL("DELETE FROM keys;", new String[] {});
            dao.execSQL("vacuum", new String[] {});
            dao.execSQL("DROP TABLE keys;", new String[] {});
            dao.execSQL("vacuum", new String[] {});
        } catch (final Exception e) {
            Logger.error("delete keys", e.getMessage());
        } finally {
            dao.close();
        }

    }

    public static void limparChavesSDK19ESuperior(final Context ctx) {
        // Calls saveRawValue for slots "2" and "1" only; the keys table is left as it is.
        SecureValueStore.getInstance(ctx).saveRawValue(ctx, "2");
        SecureValueStore.getInstance(ctx).saveRawValue(ctx, "1");
    }

    protected static BaseDAO newInstance(Context context) {
        // Builds the shared helper from the first caller's Context; each call returns a new DAO
        // that uses it.
        if (DB_HELPER == null) {
            DB_HELPER = new DBHelper(context);
        }
        return new KeysDAO();
    }

    public static void salvarChave(final boolean primeira, final Context ctx, final String dados) {
        // primeira true writes slot "1" (k1) and false writes slot "2" (k2). Failures are logged
        // through EventLogger and not rethrown, and the old table is never written.
        if (primeira) {// K1
            try {
                SecureValueStore.getInstance(ctx).saveEncryptedValue(ctx, "1", dados);
            } catch (Exception e) {
                EventLogger.logCrashMessage(" KeysDAO - salvarChave6  " + e.getMessage());
            }
        } else {// K2
            try {
                SecureValueStore.getInstance(ctx).saveEncryptedValue(ctx, "2", dados);
            } catch (Exception e) {
                EventLogger.logCrashMessage(" KeysDAO - salvarChave6  " + e.getMessage());
            }
        }
    }

    private static class DBHelper extends SQLiteOpenHelper {

        DBHelper(Context ctx) {
            // The database file takes the name in Tabela.TABLE_KEYS, the same name as its single
            // table.
            super(ctx, Tabela.TABLE_KEYS, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            String oKeyStore = "";
            // A row id plus nullable text columns k1 and k2; this runs only when the database file
            // is first created.
            oKeyStore = "CREATE TABLE IF NOT EXISTS " + Tabela.TABLE_KEYS + "(" + BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT"
                    + ", " + Tabela.K1 + " TEXT NULL, " + Tabela.K2 + " TEXT NULL);";
            db.execSQL(oKeyStore);

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // nada
        }

    }

    @Override
    public SQLiteOpenHelper getDBHelper() {
        return DB_HELPER;
    }

}
