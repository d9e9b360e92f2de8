package br.com.bb.android.api.serverlogger;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;

import logging.Logger;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Implementação para a gestão de uma tabela responsável pelo armazenamento de instâncias ativas em um
 * banco de dados SQLite.
 */
public class ServerLoggerDAO extends BaseDAO {

    private static final String TAG = "ServerLoggerDAO";

    protected static final String TABLE_NAME = "ACTIVE_INSTANCE";
    protected static final String ID = "ID";
    protected static final String DATA = "DATA";
    protected static final String HORA = "HORA";
    protected static final String VERSAO_APP = "VERSAO_APP";
    protected static final String VERSAO_SERVER = "VERSAO_SERVER";
    protected static final String SERVER_ID = "SERVER_ID";
    protected static final String LOCALE = "LOCALE";
    protected static final String SERVER = "SERVER";
    protected static final String CONTEXT = "CONTEXT";


    /**
     * Passed as the null-column argument of insert; the values never set ID, VERSAO_APP, SERVER or
     * CONTEXT, so those columns stay NULL and ID is assigned by AUTOINCREMENT.
     */
    private static final String INSERT_COLUMN_HACK = ID + ", " + DATA + ", " + HORA + ", " + VERSAO_APP + ", " + VERSAO_SERVER + ", " +
            SERVER_ID + ", " + LOCALE + ", " +
            SERVER + ", " + CONTEXT;

    /**
     * Objeto responsável pelo acesso ao banco de dados.
     */
    public static ServerLoggerDBHelper sServerLoggerDBHelper;

    /**
     * Deixa em read+write mode permitindo que várias threads realizem a leitura mas apenas uma a escrita no banco
     * de dados SQLite.
     */
    private static final ReentrantReadWriteLock mReentrantReadWriteLock = new ReentrantReadWriteLock();

    /**
     * Contexto usado para recriar o objeto de acesso ao banco de dados após close().
     */
    private final Context mHelperContext;

    /**
     * Construtor.
     *
     * @param context Contexto da aplicação.
     */
    public ServerLoggerDAO(final Context context) {
        super();
        mHelperContext = context;
        // The helper is static and shared by every instance; close() nulls it, so the next
        // constructed DAO creates a fresh one.
        if (sServerLoggerDBHelper == null) {
            sServerLoggerDBHelper = new ServerLoggerDBHelper(context);
        }
    }

    /**
     * Cria um objeto contendo os dados necessários para realizar a gravação no banco de dados a partir da instância
     * informada. Se a instância informada for nula, nenhum objeto será retornado.
     *
     * @param ActiveInstance Instância ativa.
     * @return ContentValues.
     * @see ContentValues
     */
    private ContentValues getContentValues(final ActiveInstance ActiveInstance) {

        // Returns null for a null instance, and that null is handed straight to insert.
        ContentValues contentValues = null;
        if (ActiveInstance != null) {

            contentValues = new ContentValues();
            contentValues.put(DATA, ActiveInstance.getDate());
            contentValues.put(HORA, ActiveInstance.getTime());
            contentValues.put(VERSAO_SERVER, ActiveInstance.getVersion());
            contentValues.put(SERVER_ID, ActiveInstance.getServerId());
            contentValues.put(LOCALE, ActiveInstance.getLocale());
        }
        return contentValues;
    }

    /**
     * Remove do banco de dados todos os dados cadastrados.
     */
    public void delete() {

        // Each public operation takes the write lock, releases it, then calls close(), which takes
        // the write lock again; the release must come first so close() is not nested inside the
        // write section.
        mReentrantReadWriteLock.writeLock().lock();
        try {

            delete(TABLE_NAME,
                    null /* where */,
                    null /* whereArgs */);
        } catch (final Exception e) {
            Logger.error(TAG, "" + e.getMessage());
        } finally {
            mReentrantReadWriteLock.writeLock().unlock();
            try {
                close();
            } catch (final Exception e) {
                // Não faz nada
            }
        }
    }

    public void delete(final int id) {

        mReentrantReadWriteLock.writeLock().lock();
        try {

            delete(TABLE_NAME,
                    ID + " = ?",
                    new String[]{String.valueOf(id)});
        } catch (final Exception e) {
            Logger.error(TAG, "" + e.getMessage());
        } finally {
            mReentrantReadWriteLock.writeLock().unlock();
            try {
                close();
            } catch (final Exception e) {
                // Não faz nada
            }
        }
    }

    /**
     * Keeps only rows whose ID is at least MAX(ID) + 1 - MAX_ERRORS. Example: MAX(ID) = 120 and
     * MAX_ERRORS = 50 give a cutoff of 71, so IDs 71 to 120 remain. IDs are not renumbered after
     * deletes, so fewer than MAX_ERRORS rows may survive.
     */
    public void clearOldErrorMessages(int MAX_ERRORS){
        mReentrantReadWriteLock.writeLock().lock();

        try {

            int diff = MAX_ERRORS;
            // This query and its cursor run inside the try block, so the write lock is released and
            // close() runs even if it throws.
            Cursor maxIdCursor = rawQuery(" SELECT MAX (ID) FROM ACTIVE_INSTANCE",null);
            if (maxIdCursor.moveToFirst()){
                int maxId =  maxIdCursor.getInt(0);
                diff = (maxId +1) - diff;
            }else{
                diff = 0;
            }

            delete(TABLE_NAME,
                    "ID" + " < ?",
                    new String[]{String.valueOf(diff)});

            // The count is read but not used afterward.
            int rowsCount =0;
            Cursor countCursor = rawQuery(" SELECT COUNT (ID) FROM ACTIVE_INSTANCE",null);
            while (countCursor.moveToNext()){
                rowsCount = countCursor.getInt(0);
            }
        } catch (final Exception e) {
            Logger.error(TAG, "" + e.getMessage());
        } finally {
            mReentrantReadWriteLock.writeLock().unlock();
            try {
                close();
            } catch (final Exception e) {
                // Não faz nada
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void close() {
        // The write lock is reentrant, so this also works when the caller already holds the write
        // lock.
        mReentrantReadWriteLock.writeLock().lock();
        try {

            super.close();
            // Closes and discards the shared helper, which affects every DAO instance and not only
            // this one.
            if (sServerLoggerDBHelper != null) {
                sServerLoggerDBHelper.close();
                sServerLoggerDBHelper = null;
            }
        } catch (final Exception e) {
            Logger.errorWithThrowable(TAG, ".close", e);
        } finally {
            mReentrantReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected SQLiteOpenHelper getDBHelper() {
        if (sServerLoggerDBHelper == null) {
            sServerLoggerDBHelper = new ServerLoggerDBHelper(mHelperContext);
        }
        return sServerLoggerDBHelper;
    }

    /**
     * Formata um objeto ActiveInstance a partir dos dados fornecidos em um objeto Cursor. O objeto Cursor fornecido
     * não pode ser nulo.
     *
     * @param cursor Objeto Cursor contendo os dados para a formatação do objeto, não pode ser nulo.
     * @return Objeto ActiveInstance.
     * @see Cursor
     */
    private ActiveInstance getInfracao(final Cursor cursor) {

        final ActiveInstance activeInstance = new ActiveInstance();
        activeInstance.setDate(getString(cursor, DATA));
        activeInstance.setTime(getString(cursor, HORA));
        activeInstance.setVersion(getString(cursor, VERSAO_SERVER));
        activeInstance.setServerId(getString(cursor, SERVER_ID));
        activeInstance.setLocale(getString(cursor, LOCALE));
        return activeInstance;
    }

    public ActiveInstance getLatestActiveInstance() {

        ActiveInstance instance = null;

        mReentrantReadWriteLock.readLock().lock();
        // Selects the single row with the highest ID, which is the most recently inserted row
        // because IDs come from AUTOINCREMENT.
        final String sql = "SELECT * FROM " + TABLE_NAME + " WHERE ID = ( " +
                " SELECT MAX (ID)" +
                " FROM " + TABLE_NAME + " ) ";
        try {

            // The cursor is not taken from this return value; startCursor is expected to return
            // the result of this query, or null when there is none.
            rawQuery(sql, null);
            final Cursor cursor = startCursor();
            if (cursor != null) {
                instance = getInfracao(cursor);
            }
        } catch (final Exception e) {
            Logger.error(TAG, "" + e.getMessage());
        } finally {
            mReentrantReadWriteLock.readLock().unlock();
            try {
                close();
            } catch (final Exception e) {
                // Não faz nada
            }
        }
        // Returns null if the table is empty or the query fails; the error is only logged.
        return instance;

    }

    /**
     * Salva um objeto ActiveInstance realizando um "INSERT" na tabela.
     *
     * @param ActiveInstance Objeto ActiveInstance.
     */
    public void insert(final ActiveInstance ActiveInstance) {
        mReentrantReadWriteLock.writeLock().lock();
        try {

            insert(TABLE_NAME,
                    INSERT_COLUMN_HACK,
                    getContentValues(ActiveInstance));
        } catch (final Exception e) {
            Logger.error(TAG, "" + e.getMessage());
        } finally {
            mReentrantReadWriteLock.writeLock().unlock();
            try {
                close();
            } catch (final Exception e) {
                // Não faz nada
            }
        }
    }
}
