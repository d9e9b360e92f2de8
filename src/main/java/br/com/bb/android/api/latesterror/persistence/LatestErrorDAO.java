/*
 * Stores error records in a SQLite table through inherited BaseDAO calls, guarded by one
 * class-wide read/write lock: reads take the read lock, writes the write lock. Each public
 * operation runs its statement, logs any exception as a warning instead of throwing, releases its
 * lock and then calls close(). That close discards the shared static helper, so the next operation
 * rebuilds it through getDBHelper from the saved context. Callers therefore see no errors: a
 * failed write is silent and a failed read returns whatever record was built so far, usually null.
 */
package br.com.bb.android.api.latesterror.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.latesterror.LatestError;
import br.com.bb.android.api.persistence.BaseDAO;

import logging.Logger;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public class LatestErrorDAO extends BaseDAO {

	public static final String SERVER_ID = "SERVER_ID";

	public static final String CONTEXT = "CONTEXT";

	public static final String LOCALE = "LOCALE";

	public static final String SERVER = "SERVER";

	public static final String MENSAGEM = "MENSAGEM";

	public static final String ERROR_TIME = "ERROR_TIME";

	public static final String VERSAO_SERVER = "VERSAO_SERVER";

	public static final String VERSAO_APP = "VERSAO_APP";

	public static final String HORA = "HORA";

	public static final String DATA = "DATA";

	public static final String ID = "ID";


	public static final String ORIGIN = "ORIGIN";

	public static final String TABLE_NAME = "LATEST_ERROR";

	/**
	 * Comma-joined names of all twelve columns, passed as the second argument of the inherited
	 * insert.
	 */
	private static final String INSERT_COLUMN_HACK = ID + ", " +
			DATA + ", " +
			HORA + ", " +
			VERSAO_APP + ", " +
			VERSAO_SERVER + ", " +
			SERVER_ID + ", " +
			ERROR_TIME + ", " +
			MENSAGEM + ", " +
			LOCALE + ", " +
			SERVER + ", " +
			CONTEXT +","+
			ORIGIN;

	private static final String TAG = LatestErrorDAO.class.getSimpleName();

	// estatico para haver apenas uma instancia do helper
	public static LatestErrorDBHelper sLatestErrorDBHelper;

	// lock para garantir o acesso a base de dados
	private static final ReentrantReadWriteLock mReentrantReadWriteLock = new ReentrantReadWriteLock();

	// contexto usado para recriar o helper apos close()
	private final Context mHelperContext;

	/**
	 * Removes every row, then closes the database like every other operation.
	 */
	public void delete() {
		// lock de escrita
		mReentrantReadWriteLock.writeLock().lock();

		try {
			// Null selection and null arguments match every row.
			delete(TABLE_NAME, null, null);
		} catch (Exception exception) {
			Logger.warning(TAG, "" + exception.getMessage());

		} finally {
			mReentrantReadWriteLock.writeLock().unlock();
			// excecoes ao fechar a base sao ignoradas
			try {
				// close() takes the write lock itself, so it runs only after the unlock above.
				close();
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * Excluindo o erro da tabela
	 * @param id
	 */
	public void delete(final int id) {
		// lock de escrita
		mReentrantReadWriteLock.writeLock().lock();

		try {
			// The id is bound as a string argument, not spliced into the SQL.
			delete(TABLE_NAME, ID + " = ?", new String[] { "" + id });
		} catch (Exception exception) {
			Logger.warning(TAG, "" + exception.getMessage());

		} finally {
			mReentrantReadWriteLock.writeLock().unlock();
			// excecoes ao fechar a base sao ignoradas
			try {
				close();
			} catch (Exception exception) {
			}
		}
	}

	/**
	 * The helper is shared across instances. It is recreated here, and in getDBHelper, if a
	 * previous close() cleared it.
	 */
	public LatestErrorDAO(Context context) {
		// Kept so getDBHelper can build a new helper after close() has nulled the static one.
		mHelperContext = context;

		// se o objeto estatico sLatestErrorDBHelper estiver nulo tem que ser criado
		if (sLatestErrorDBHelper == null) {
			// Only the first DAO, or the first after a close(), creates the helper; later
			// instances reuse the static one.
			sLatestErrorDBHelper = new LatestErrorDBHelper(context);
		}

	}


	/**
	 * Returns null for a null record. ID is left out, so insert lets the AUTOINCREMENT key be
	 * assigned and update never changes a row's key.
	 */
	private ContentValues getContentValues(final LatestError latestError) {

		ContentValues contentValues = null;
		if (latestError != null) {
			contentValues = new ContentValues();
			contentValues.put(DATA, latestError.getData());
			contentValues.put(HORA, latestError.getHora());
			contentValues.put(VERSAO_APP, latestError.getVersaoApp());
			contentValues.put(VERSAO_SERVER, latestError.getVersaoServer());
			contentValues.put(SERVER_ID, latestError.getServerId());
			contentValues.put(ERROR_TIME, latestError.getErrorTime());
			contentValues.put(MENSAGEM, latestError.getMensagem());
			contentValues.put(LOCALE, latestError.getLocale());
			contentValues.put(SERVER, latestError.getServer());
			contentValues.put(CONTEXT, latestError.getContext());
			contentValues.put(ORIGIN, latestError.getOrigin());
		}
		return contentValues;

	}

	/**
	 * Keeps at most the newest limit IDs by deleting every row whose ID is below MAX(ID)+1-limit.
	 * Example: MAX(ID)=50 and limit=10 give 41, so IDs 1..40 go and 41..50 stay.
	 */
	public void clearOldErrorMessages(final int limit) {

		mReentrantReadWriteLock.writeLock().lock();

		int indice = 0;

		try {
			// This query runs inside the try, so an exception here still releases the write lock.
			final Cursor cursor = rawQuery(" SELECT MAX (" + ID + ") FROM " + TABLE_NAME , null);
			if (cursor.moveToFirst()) {
				// With limit 0 the cutoff is MAX+1 and every row is deleted; with a limit above
				// MAX the cutoff is 0 or less and no positive ID is removed.
				indice = cursor.getInt(0) + 1;
				indice = indice - limit;
			}

			// If the MAX query returns no row, indice stays 0 and only IDs below 0 would match.
			delete(TABLE_NAME, ID + " < ?", new String[] { "" + indice });
			final Cursor cursor1 = rawQuery(" SELECT COUNT (" + ID + ") FROM " + TABLE_NAME ,null
					);
			while (cursor1.moveToNext()) {
                indice = cursor1.getInt(0);  // count retorna uma selecao com uma coluna - count
			}
		} catch (Exception exception) {
			Logger.warning(TAG, "" + exception.getMessage());
		} finally {
			mReentrantReadWriteLock.writeLock().unlock();
			// excecoes ao fechar a base sao ignoradas
			try {
				close();
			} catch (Exception exception) {
			}
		}
	}

	// closeDB
	@Override
	public void close() {

		// Taking the write lock keeps close from discarding the helper while another thread's
		// operation holds the read or write lock.
		mReentrantReadWriteLock.writeLock().lock();

		try {

			// The base class closes first; then the shared helper is closed and nulled so
			// getDBHelper must rebuild it.
			super.close();

			if (sLatestErrorDBHelper != null) {

				sLatestErrorDBHelper.close();
				sLatestErrorDBHelper = null;

			}
		} catch (Exception exception) {

			// Failures while closing are logged, not rethrown.
			Logger.errorWithThrowable(TAG, ".close", exception);

		} finally {
			// finally para garantir a liberacao do lock mesmo com excecoes
			mReentrantReadWriteLock.writeLock().unlock();
		}

	}

	/**
	 * Retorna a instancia do LatestErrorDBHelper
	 * 
	 * @return sLatestErrorDBHelper
	 */
	@Override
	protected SQLiteOpenHelper getDBHelper() {
		// Lazy rebuild after close(), using the context kept by the constructor.
		if (sLatestErrorDBHelper == null) {
			sLatestErrorDBHelper = new LatestErrorDBHelper(mHelperContext);
		}
		return sLatestErrorDBHelper;
	}

	/*
	* Recuperando a ultima mensagem de erro.
	*/

	public LatestError getLatestError() {

		// The read lock lets readers run together but excludes any write or close.
		mReentrantReadWriteLock.readLock().lock();

		LatestError latestError = null;

		try {

            // The subquery picks the row with the highest ID, which with AUTOINCREMENT is the
            // latest insert; the row is then read through startCursor() rather than from this
            // call's return value.
            rawQuery("SELECT * FROM " +TABLE_NAME+ " WHERE " +ID+ " = (  SELECT MAX (" +ID+ ") FROM " +TABLE_NAME+ " ) ",null);
			final Cursor cursor = startCursor();
			// A null cursor leaves the result null.
			if (cursor != null) {
				latestError = new LatestError();
				latestError.setId(getLong(cursor, ID));
				latestError.setData(getString(cursor, DATA));
				latestError.setHora(getString(cursor, HORA));
				latestError.setVersaoApp(getString(cursor, VERSAO_APP));
				latestError.setVersaoServer(getString(cursor, VERSAO_SERVER));
				latestError.setServerId(getString(cursor, SERVER_ID));
				latestError.setErrorTime(getString(cursor, ERROR_TIME));
				latestError.setMensagem(getString(cursor, MENSAGEM));
				latestError.setLocale(getString(cursor, LOCALE));
				latestError.setServer(getString(cursor, SERVER));
				latestError.setContext(getString(cursor, CONTEXT));
				latestError.setOrigin(getString(cursor, ORIGIN));

			}
		} catch (Exception e) {
			Logger.warning(TAG, "" + e.getMessage());
		} finally {
			// The read lock must be released before close(), because close() takes the write lock
			// and ReentrantReadWriteLock does not upgrade a held read lock to a write lock.
			mReentrantReadWriteLock.readLock().unlock();

			try {
				close();
			} catch (Exception e1) {

			}

		}

		return latestError;
	}

	/**
	 * A null record yields null ContentValues, which are passed on as they are.
	 */
	public void insert(final LatestError latestError) {

		mReentrantReadWriteLock.writeLock().lock();

		try {

			insert(TABLE_NAME, INSERT_COLUMN_HACK, getContentValues(latestError));

		} catch (Exception e) {
			Logger.warning(TAG, "" + e.getMessage());

		} finally {

			mReentrantReadWriteLock.writeLock().unlock();

			try {
				close();
			} catch (Exception exception) {
			}

		}
	}

	public void update(final LatestError latestError) {

		mReentrantReadWriteLock.writeLock().lock();

		try {
			// Matches the row by the record's ID; a null record makes getId() throw, which is
			// caught and logged, and an unknown ID changes nothing.
			update(TABLE_NAME, getContentValues(latestError), ID + " = ? ", new String[] { "" + latestError.getId() });

		} catch (Exception e) {
			Logger.warning(TAG, "" + e.getMessage());
		} finally {

			mReentrantReadWriteLock.writeLock().unlock();

			try {
				close();
			} catch (Exception exception) {
			}

		}
	}

}
