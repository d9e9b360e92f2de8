package br.com.bb.android.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;

import java.util.ArrayList;

/**
 * Classe criada para armazenar os parâmetros do retorno de uma ação.
 */
public class LocalDataDAO extends BaseDAO {

	private final SQLiteOpenHelper dbHelper;

	/**
	 * Cria uma instancia de LocalDataOpenHelper.
	 *
	 * @param context
	 *            Contexto Android.
	 */
	public LocalDataDAO(Context context) {
		dbHelper = new LocalDataOpenHelper(context);
	}

	/**
	 * Inserir um registro de dados locais.
	 *
	 * @param context
	 *            .
	 * @param aDataItem
	 *            .
	 * @param aDataStackLimit
	 *            .
	 * @return aId id do registro inserido, ou -1 em caso de falha.
	 */
	public long insertData(Context context, LocalData aDataItem,
			int aDataStackLimit) {
		// Stays -1 if the insert fails.
		long aId = -1;

		final ContentValues localDatavalues = new ContentValues();
		localDatavalues.put(LocalDataOpenHelper.LOCAL_DATA_REGISTER_GROUP,
				aDataItem.getRegisterGroup());
		localDatavalues.put(LocalDataOpenHelper.LOCAL_DATA_SCREEN_PARAMETER,
				aDataItem.getScreenParameter());

		try {
			beginTransaction();
			// A limit of 0 means no limit, so old records are never removed.
			if ( 0 != aDataStackLimit) {
				// Verifica a quantidade de registros na tabela
				Cursor aCursor = query(LocalDataOpenHelper.LOCAL_DATA_TABLE,
						new String[] { LocalDataOpenHelper.LOCAL_DATA_REGISTER_IDENTIFIER },
						null, null, null, null, null);

				// Only the row count is used, read before any deletion.
				int aDataCount = aCursor.getCount();
				// Caso não houver espaço disponivel, retira o primeiro da lista
				while (!(aDataCount < aDataStackLimit)) {
					// Removes the row with the lowest identifier, the oldest, until one slot is
					// free; e.g. limit 5 with 5 rows deletes one and leaves 4.
					delete(LocalDataOpenHelper.LOCAL_DATA_TABLE, LocalDataOpenHelper.LOCAL_DATA_REGISTER_IDENTIFIER + " = "
							+ " ( SELECT MIN( " + LocalDataOpenHelper.LOCAL_DATA_REGISTER_IDENTIFIER + " ) FROM "
							+ LocalDataOpenHelper.LOCAL_DATA_TABLE + " ) ", null);
					aDataCount--;
				}
			}

			// The identifier is not set, so the autoincrement key assigns a new one and the
			// replace conflict rule does not fire on it.
			aId = insertWithOnConflict(LocalDataOpenHelper.LOCAL_DATA_TABLE,
					null, localDatavalues,
					SQLiteDatabase.CONFLICT_REPLACE);
			setTransactionSuccessful();
		} finally {
			endTransaction();
			// The database is closed after every call, so each DAO method opens its own
			// connection.
			close();
		}
		return aId;
	}

	/**
	 * Recupera os dados de um grupo de registro.
	 *
	 * @param context
	 *            .
	 * @param aRegisterGroup
	 *            .
	 * @return localDataItens .
	 */
	public ArrayList<LocalData> retrieveDataFromRegisterGroup(Context context,
			String aRegisterGroup) {
		ArrayList<LocalData> localDataItens = new ArrayList<LocalData>();

		try {
			beginTransaction();
			Cursor cursor = query(LocalDataOpenHelper.LOCAL_DATA_TABLE, new String[] {
					LocalDataOpenHelper.LOCAL_DATA_REGISTER_IDENTIFIER,
					LocalDataOpenHelper.LOCAL_DATA_REGISTER_GROUP,
					LocalDataOpenHelper.LOCAL_DATA_SCREEN_PARAMETER },
					LocalDataOpenHelper.LOCAL_DATA_REGISTER_GROUP
							+ " = ? ", new String[] { aRegisterGroup }, null,
					null, null);

			// On an empty result moveToFirst leaves the cursor after the last row, so the loop
			// does not run and an empty list is returned.
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				LocalData aLocalData = cursorToLocalData(cursor);
				localDataItens.add(aLocalData);
				cursor.moveToNext();
			}
			setTransactionSuccessful();
		} finally {
			endTransaction();
			close();
		}
		return localDataItens;
	}

	/**
	 * converte um cursor em um localData.
	 *
	 * @param aCursor
	 *            .
	 * @return LocalData. .
	 */
	private LocalData cursorToLocalData(Cursor aCursor) {

		LocalData aLocalData = new LocalData();

		// Null column values are ignored by the setters, leaving the fields empty.
		aLocalData.setRegisterIdentifier(aCursor.getString(aCursor
				.getColumnIndex(LocalDataOpenHelper.LOCAL_DATA_REGISTER_IDENTIFIER)));
		aLocalData.setRegisterGroup(aCursor.getString(aCursor
				.getColumnIndex(LocalDataOpenHelper.LOCAL_DATA_REGISTER_GROUP)));
		aLocalData.setScreenParameter(aCursor.getString(aCursor
				.getColumnIndex(LocalDataOpenHelper.LOCAL_DATA_SCREEN_PARAMETER)));

		return aLocalData;
	}

	/**
	 * Deletar um local data aRegisterIdentifier Id do registro.
	 *
	 * @return int.
	 */
	public int deleteLocalData(String aRegisterIdentifier) {
		// Stays -1 only if delete throws; otherwise it is the number of deleted rows, 0 when none
		// matched.
		int localDataItens = -1;

		try {
			beginTransaction();
			localDataItens = delete(
					LocalDataOpenHelper.LOCAL_DATA_TABLE,
					LocalDataOpenHelper.LOCAL_DATA_REGISTER_IDENTIFIER + " = "
							+ "? ",
					new String[] { aRegisterIdentifier });

			setTransactionSuccessful();
		} finally {
			endTransaction();
			close();
		}
		return localDataItens;
	}

	/**
	 * Deletar um local data pelo seu grupo.
	 *
	 * @return int.
	 */
	public int deleteLocalDataGroup(String aLocalDataGroup) {
		int localDataItens = -1;

		try {
			beginTransaction();
			localDataItens = delete(
					LocalDataOpenHelper.LOCAL_DATA_TABLE,
					LocalDataOpenHelper.LOCAL_DATA_REGISTER_GROUP
							+ " = " + "? ",
					new String[] { aLocalDataGroup });
			setTransactionSuccessful();
		} finally {
			endTransaction();
			close();
		}
		return localDataItens;
	}

	/**
	 * Retornar um banco de dados .
	 *
	 * @return SQLiteOpenHelper getDBHelper().
	 */
	@Override
	protected SQLiteOpenHelper getDBHelper() {
		// retorna o dbHelper dessa classe
		return this.dbHelper;
	}
}
