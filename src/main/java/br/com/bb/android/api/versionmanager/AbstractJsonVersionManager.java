/*
 * Runs database work over a Version table and over a JSON table. Version rows hold id,
 * relativePath, versionHash and client_id, and JSON rows point at a Version row through
 * version_id. Each Transaction does its work in startTransaction on a given BaseDAO and exposes
 * the outcome through getResult. A caller builds one, passes it to doTransaction, then reads the
 * result. doTransaction wraps the run in a database transaction on the single JsonVersionDAO this
 * manager owns. Several transactions run smaller select transactions directly on that same DAO, so
 * those reads join the enclosing database transaction.
 */
package br.com.bb.android.api.versionmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.bb.android.api.components.factory.JsonSpecificationFactory;
import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.persistence.JsonVersionDAO;

import logging.Logger;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Esta classe implementa as transações usadas para comunicar-se com a base de dados.
 */

public abstract class AbstractJsonVersionManager implements
		JsonVersionManager {

	private Context mContext;
	private JsonVersionDAO mDao;
	/**
	 * Holds pending runnables; doTransaction both fills and drains it on the calling thread.
	 */
	private final BlockingQueue<Runnable> mSynchronizedQueue = new LinkedBlockingQueue<Runnable>();

	/**
	 * Selects Version rows for one client, or all rows when no client id is given; the query text
	 * comes from the VersionSpecification.
	 */
	private static class SelectVersionQueryTransactionByRelativeClientId
			implements Transaction<Cursor> {
		private final VersionSpecification mSpecification;

		private final String mClientId;
		private Cursor mResult;

		public SelectVersionQueryTransactionByRelativeClientId(
				String clientId, VersionSpecification versionSpecification) {
			// A null client id becomes "", which startTransaction treats as no client filter.
			mClientId = clientId==null?"":clientId;
			mSpecification = versionSpecification;
		}

		@Override
		public void startTransaction(BaseDAO dao, Context context) {
			Cursor cursor;
			if (mClientId.isEmpty()) {
				String[] selectionArg = new String[] {};
				// The select-all query is bound with no arguments, so its text must contain no
				// placeholders.
				cursor = dao.rawQuery(mSpecification.getPreparedSelectAllQuery(), selectionArg);
			} else {
				String[] selectionArg = new String[] { mClientId };
				cursor = dao.rawQuery(mSpecification.getPreparedSelectAllByClientQuery(), selectionArg);
			}
			dao.gerenciaCursor(cursor);
			mResult = cursor;
		}

		@Override
		public Cursor getResult() {
			return mResult;
		}
	}

	/**
	 * Looks up Version rows for one relative path. It filters by client when a client id is given,
	 * and otherwise uses the shared-version query on the path alone.
	 */
	private static class SelectVersionQueryTransactionByRelativePathAndClientId
			implements Transaction<Cursor> {
		private final String mRelativePath;
		private final String mClientId;
		private final VersionSpecification mSpecification;
		private Cursor mResult;

		public SelectVersionQueryTransactionByRelativePathAndClientId(
				String relativePath, String clientId,
				VersionSpecification versionSpecification) {
			mRelativePath = relativePath;
			mClientId = clientId==null?"":clientId;
			mSpecification = versionSpecification;
		}

		@Override
		public void startTransaction(BaseDAO dao, Context context) {
			Cursor cursor;
			if (mClientId.isEmpty()) {
				String[] selectionArg = new String[1];
				// In this branch a null path is bound as "".
				selectionArg[0] = (mRelativePath == null) ? "" : mRelativePath;
				cursor = dao.rawQuery(mSpecification.getPreparedStatementSharedVersionQuery(), selectionArg);
			} else {
				
				// Argument order matches the query placeholders: relative path first, then client
				// id.
				String[] selectionArg = new String[] { mRelativePath, mClientId };
				cursor = dao.rawQuery(mSpecification.getPreparedStatementQuery(), selectionArg);
			}
			dao.gerenciaCursor(cursor);
			mResult = cursor;
		}

		@Override
		public Cursor getResult() {
			return mResult;
		}

	}

	/**
	 * Brings the Version table in line with a map of relative path to hash. Changed hashes are
	 * updated and their JSON rows dropped. Stored paths missing from the map are deleted along
	 * with their JSON rows, and paths not yet stored are inserted. The passed map is modified:
	 * every path already stored is removed from it, leaving only the paths that get inserted.
	 */
	public static class UpdateVersionFromVersionMapAndClientId implements
			Transaction<Integer> {
		private final String mClientId;
		private final Map<String, String> mVersionMap;
		private Integer mResult;
		private final JsonSpecification mJsonSpecification;

		private final VersionSpecification mVersionSpecification;

		public UpdateVersionFromVersionMapAndClientId(
				Map<String, String> versionMap, String clientId,
				VersionSpecification versionSpecification,
				JsonSpecification jsonSpecification) {
			mVersionMap = versionMap;
			mClientId = null;
			mVersionSpecification = versionSpecification;
			mJsonSpecification = jsonSpecification;
		}

		/**
		 * Reads each row the client select returns into a map keyed by Version row id. Each bean
		 * holds the row's relativePath and versionHash, and a null or empty cursor gives an empty
		 * map.
		 */
		private HashMap<String, VersionBean> getVersionBean(BaseDAO dao,
				Context context) {
			final SelectVersionQueryTransactionByRelativeClientId selectAllByAppIdAndClientId;

			// mClientId is null in this class, so the helper turns it into "" and runs the
			// select-all query.
			selectAllByAppIdAndClientId = new SelectVersionQueryTransactionByRelativeClientId(
					mClientId, mVersionSpecification);

			selectAllByAppIdAndClientId.startTransaction(dao, context);

			final Cursor cursor = selectAllByAppIdAndClientId.getResult();

			HashMap<String, VersionBean> listVersion = new HashMap<String, VersionBean>();

			if (cursor != null && cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {
					String key;
					VersionBean value;

					key = cursor.getString(cursor.getColumnIndex("id"));
					String versionHash = cursor.getString(cursor
							.getColumnIndex("versionHash"));

					String relativePath = cursor.getString(cursor
							.getColumnIndex("relativePath"));

					value = new VersionBean(relativePath);
					value.setVersionHash(versionHash);

					listVersion.put(key, value);

					cursor.moveToNext();
				}
			}
			return listVersion;
		}

		private void printJsonTable(BaseDAO dao, Context context) {
			final String statement;

			if (mClientId != null) {
				statement = new StringBuilder().append("SELECT * FROM ")
						.append(mJsonSpecification.getTableName())
						.append(" WHERE ").append("client_id")
						.append(" = ").append(mClientId).toString();
			} else {
				statement = new StringBuilder().append("SELECT * FROM ")
						.append(mJsonSpecification.getTableName()).toString();
			}

			final Cursor cursorJson = dao.rawQuery(statement, new String[] {});
			Logger.debugChunked("BD", "Printing Json Table");
			if (cursorJson != null && cursorJson.moveToFirst()) {
				while (!cursorJson.isAfterLast()) {
					final String id;
					final String versionId;
					final String json;

					id = cursorJson.getString(cursorJson.getColumnIndex("id"));
					versionId = cursorJson.getString(cursorJson
							.getColumnIndex("version_id"));
					json = cursorJson.getString(cursorJson
							.getColumnIndex("json"));

					Logger.debugChunked("BD", "id = " + id);
					Logger.debugChunked("BD", " Json (50) = "
							+ json.substring(0, 50));
					Logger.debugChunked("BD", " Version Id = " + versionId);

					cursorJson.moveToNext();
				}
			}

		}

		private void printVersionTable(BaseDAO dao, Context context) {
			final String str;

			if (mClientId != null) {
				str = "SELECT * FROM Version WHERE client_id = " + mClientId;
			} else {
				str = "SELECT * FROM Version";
			}
			final String[] selectionArg = new String[] {};
			final Cursor cursorJson = dao.rawQuery(str, selectionArg);

			if (cursorJson != null && cursorJson.moveToFirst()) {
				while (!cursorJson.isAfterLast()) {

					final String id = cursorJson.getString(cursorJson
							.getColumnIndex("id"));

					final String relativePath = cursorJson
							.getString(cursorJson
									.getColumnIndex("relativePath"));

					final String versionHash = cursorJson.getString(cursorJson
							.getColumnIndex("versionHash"));

					Logger.debugChunked("BD", "path = " + relativePath + " id = "
							+ id);
					Logger.debugChunked("BD", "hash = " + versionHash);
					cursorJson.moveToNext();
				}
			}
			Logger.debugChunked("BD", " ");

		}

		/**
		 * Example: stored rows id 1 (path a, hash h1) and id 2 (path b), with map {a: h9, c: h3}.
		 * For row 1, a is in the map with a new hash, so its hash becomes h9, its JSON rows are
		 * deleted, and a leaves the map. For row 2, b is absent, so the Version row and its JSON
		 * rows are deleted. The second loop then inserts c, and with one row per call the result
		 * is 3.
		 */
		@Override
		public void startTransaction(BaseDAO dao, Context context) {

			final Map<String, VersionBean> versionMap;
			int updatedRows = 0;

			versionMap = getVersionBean(dao, context);
			
			for (Map.Entry<String, VersionBean> entry : versionMap.entrySet()) {

				// Stored rows are matched to the new map by relative path; the row id key is used
				// only for deletes.
				if (mVersionMap.containsKey(entry.getValue().getRelativePath())) {
					if (!mVersionMap.get(entry.getValue().getRelativePath())
							.equals(entry.getValue().getVersionHash())) {
						ContentValues values = new ContentValues();
						values.put(
								"versionHash",
								mVersionMap.get(entry.getValue()
										.getRelativePath()));
						updatedRows += dao
								.update("Version", values,
										"relativePath = ?",
										new String[] { entry.getValue()
												.getRelativePath() });
						// JSON rows pointing at this Version id are dropped once its hash changes;
						// their count is not added to the result.
						dao.delete(mJsonSpecification.getTableName(),
								"version_id = ?",
								new String[] { entry.getKey() });
					}
					// Removing the path here, whether or not its hash changed, keeps it out of the
					// insert loop below.
					mVersionMap.remove(entry.getValue().getRelativePath());
				} else {
					updatedRows += dao.delete("Version", "id = ?", new String[] { entry.getKey() });
					dao.delete(mJsonSpecification.getTableName(), "version_id = ?", new String[] { entry.getKey() });
				}
			}

			for (Map.Entry<String, String> entry : mVersionMap.entrySet()) {
				ContentValues values = new ContentValues();
				values.put("relativePath", entry.getKey());
				values.put("versionHash", entry.getValue());
				// mClientId is null here, so inserted rows get a null client_id.
				values.put("client_id", mClientId);
				long row = dao.insertOrThrow("Version", null, values);
				if (("" + row) != "-1") {
					updatedRows++;
				}
			}

			mResult = updatedRows;
		}

		@Override
		public Integer getResult() {
			return mResult;
		}
	}

	/**
	 * Base for transactions that write one JSON entry. A caller sets the JSON and the version id,
	 * then startTransaction hands both to the subclass's update. If update throws
	 * UpdateJSonException, the row whose id the exception carries is deleted from the table it
	 * names.
	 */
	public static abstract class UpdateVersionEntryOnTable implements
			Transaction<Boolean> {

		protected String mJSon;
		protected String mVersionId = "";
		protected boolean mResult;

		public UpdateVersionEntryOnTable() {

		}

		@Override
		public Boolean getResult() {
			return mResult;
		}

		public UpdateVersionEntryOnTable(String versionId) {
			mVersionId = versionId;
		}

		public String getUpdateVersionMap() {
			return mJSon;
		}

		public void setUpdatedJSon(String json) {
			mJSon = json;
		}

		public void setVersionId(String versionId) {
			mVersionId = versionId;
		}

		@Override
		public void startTransaction(BaseDAO dao, Context context) {
			try {
				// The cast needs a JsonVersionDAO; runs through doTransaction pass this manager's
				// mDao, which is one.
				update(mJSon, mVersionId, (JsonVersionDAO) dao);
			} catch (UpdateJSonException e) {
				dao.delete(e.getTable(), "id = ?",
						new String[] { e.getVersionId() });
			}
			// Set to true whether the update succeeded or the delete path ran.
			mResult = true;
		}

		public abstract void update(String json, String versionId,
				JsonVersionDAO dao) throws UpdateJSonException;

	}

	/**
	 * Finds the Version row for the bean's relative path and, if one exists, runs the given
	 * UpdateVersionEntryOnTable on the same DAO with that row's id and the bean's JSON. The result
	 * is 1 when a row was found and the update ran; otherwise it is 0 and nothing is written.
	 */
	public static class UpdateJson implements Transaction<Integer> {
		private Integer mResult;
		private final VersionBean mVersionBean;
		private final UpdateVersionEntryOnTable mUpdateVersionEntryOnTable;
		private final VersionSpecification mVersionSpecification;
		private final String mClientId;

		public UpdateJson(VersionBean versionBean,
				UpdateVersionEntryOnTable updateVersionEntryOnTable,
				String clientId, VersionSpecification versionSpecification) {
			mUpdateVersionEntryOnTable = updateVersionEntryOnTable;
			mVersionBean = versionBean;
			mVersionSpecification = versionSpecification;
			this.mClientId = "";
		}

		@Override
		public void startTransaction(BaseDAO dao, Context context) {

			int updated_rows = 0;
			final SelectVersionQueryTransactionByRelativePathAndClientId selectVersionQueryTransactionByRelativePathAndClientId;

			// mClientId always holds "" here, so the lookup uses the shared query on the relative
			// path alone and takes the first matching row.
			selectVersionQueryTransactionByRelativePathAndClientId = new SelectVersionQueryTransactionByRelativePathAndClientId(
					this.mVersionBean.getRelativePath(), mClientId,
					mVersionSpecification);

			selectVersionQueryTransactionByRelativePathAndClientId
					.startTransaction(dao, context);

			final Cursor returnCursor = selectVersionQueryTransactionByRelativePathAndClientId
					.getResult();

			if (returnCursor != null && returnCursor.moveToFirst()) {
				final String versionId = returnCursor.getString(returnCursor
						.getColumnIndex("id"));
				mUpdateVersionEntryOnTable.setVersionId(versionId);
				mUpdateVersionEntryOnTable.setUpdatedJSon(this.mVersionBean
						.getJson());
				// Run directly rather than through doTransaction, so the write joins the enclosing
				// database transaction.
				mUpdateVersionEntryOnTable.startTransaction(dao, context);
				updated_rows = 1;
			}
			mResult = updated_rows;
		}

		@Override
		public Integer getResult() {
			return mResult;
		}
	}

	/**
	 * Returns the stored JSON for a relative path in two reads. The first finds the Version row
	 * for the path, and for the client when one is given. The second runs the JSON query bound to
	 * that Version id. Only the first row of each cursor is used, and the result is "" when either
	 * read finds nothing.
	 */
	public static class FindJsonByRelativePathClientId implements
			Transaction<String> {
		private String mResult;
		private final String mRelativePath;
		private final String mClientId;
		private final VersionSpecification mVersionSpecification;
		private final JsonSpecification mJsonSpecification;
		public FindJsonByRelativePathClientId(String relativePath,
				String clientId, VersionSpecification versionSpecification,
				JsonSpecificationFactory jsonSpecificationFactory) {

			mRelativePath = relativePath;
			mClientId = clientId==null?"":clientId;
			mVersionSpecification = versionSpecification;
			// The JSON specification is fetched when the object is built, and an IOException there
			// becomes a RuntimeException. Construction therefore fails, rather than
			// startTransaction.
			try {
				mJsonSpecification = jsonSpecificationFactory
						.getJsonSpecification();
			} catch (IOException e) {
			    throw new RuntimeException(e);
			}
		}

		@Override
		public void startTransaction(BaseDAO dao, Context context) {

			String jsonResult = "";
			final SelectVersionQueryTransactionByRelativePathAndClientId selectVersionQueryTransactionByRelativePathAndClientId;
			selectVersionQueryTransactionByRelativePathAndClientId = new SelectVersionQueryTransactionByRelativePathAndClientId(
					mRelativePath, mClientId, mVersionSpecification);

			selectVersionQueryTransactionByRelativePathAndClientId
					.startTransaction(dao, context);

			final Cursor returnCursor = selectVersionQueryTransactionByRelativePathAndClientId
					.getResult();

			if (returnCursor != null && returnCursor.moveToFirst()) {
				final String versionId = returnCursor.getString(returnCursor
						.getColumnIndex("id"));
				final String query = mJsonSpecification
						.getPreparedStatementJsonQuery();
				final String[] args = new String[] { versionId };
				final Cursor cursor = dao.rawQuery(query, args);
				dao.gerenciaCursor(cursor);
				if (cursor != null && cursor.moveToFirst()) {

					jsonResult = cursor.getString(cursor.getColumnIndex("json"));
				}
			}
			mResult = jsonResult;
		}

		@Override
		public String getResult() {
			return mResult;
		}

	}

	/**
	 * Runs one transaction inside a database transaction, then closes the DAO. If the transaction
	 * throws, it is not marked successful, but endTransaction and close still run.
	 */
	private class TransactionRunnable implements Runnable {

		private final Transaction<?> mTransaction;
		private final Context mContext;

		public TransactionRunnable(Transaction<?> transaction, Context context) {
			mTransaction = transaction;
			mContext = context;
		}

		@Override
		public void run() {
			getDao().beginTransaction();
			try {
				// The transaction receives the shared DAO, so any nested select it runs takes part
				// in this same database transaction.
				mTransaction.startTransaction(getDao(), mContext);
				getDao().setTransactionSuccessful();
			} finally {
				getDao().endTransaction();
				getDao().close();
			}
		}

	}

	/**
	 * One JsonVersionDAO per manager, shared by every transaction it runs.
	 */
	public AbstractJsonVersionManager(Context context) {
		mContext = context;		
		mDao = new JsonVersionDAO(context);
	}

	private BaseDAO getDao() {
		return mDao;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * br.com.bb.android.api.versionmanager.JsonVersionManager#doTransaction(
	 * br.com.bb.android.api.versionmanager.JsonVersionManager.Transaction,android.
	 * content.Context)
	 */
	@Override
	synchronized public void doTransaction(
			Transaction<?> jsonVersiomTransaction, Context context)
			throws InterruptedException {
		// The method is synchronized on the manager, so only one caller at a time enqueues and
		// drains. The runnable runs on the caller's thread, and the call returns after it finishes
		// or rethrows what it throws. An InterruptedException from put or take reaches the caller.
		mSynchronizedQueue.put(new TransactionRunnable(jsonVersiomTransaction,
				context));
		// Each call puts one runnable and holds the lock, so the loop takes only that runnable
		// unless the queue already held others.
		while (!mSynchronizedQueue.isEmpty()) {
			final Runnable command;
			command = mSynchronizedQueue.take();
			command.run();
		}
	}

	public Context getContext() {
		return mContext;
	}

	/**
	 * Transactions use the context passed to doTransaction rather than this field, and changing it
	 * does not rebuild mDao.
	 */
	public void setContext(Context context) {
		mContext = context;
	}
}
