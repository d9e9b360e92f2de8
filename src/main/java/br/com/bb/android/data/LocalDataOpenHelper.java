package br.com.bb.android.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the local_data SQLite database, creating its table on first use.
 */
public class LocalDataOpenHelper extends SQLiteOpenHelper {

	/**
	 * Nome da tabela.
	 * */
	public static final String LOCAL_DATA_TABLE = "local_data";

	/**
	 * Coluna do identificador do registro.
	 * */
	public static final String LOCAL_DATA_REGISTER_IDENTIFIER = "register_identifier";

	/**
	 * Coluna do grupo do registro.
	 * */
	public static final String LOCAL_DATA_REGISTER_GROUP = "register_group";

	/**
	 * Coluna dos parametros de tela.
	 * */
	public static final String LOCAL_DATA_SCREEN_PARAMETER = "screen_parameter";

	// If you change the database schema, you must increment the database
	// version.
	private static final int DATABASE_VERSION = 1;
	private static final String DATABASE_NAME = "localdata";

	/**
	 * Construtor.
	 * 
	 * @param context
	 *            context.
	 */
	public LocalDataOpenHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * The identifier autoincrements, so identifiers grow with insertion order and the lowest one
	 * is the oldest row, which the insert limit relies on.
	 */
	@Override
	public void onCreate(final SQLiteDatabase db) {
		// cria a tabela local_data
		db.execSQL("CREATE TABLE IF NOT EXISTS "
				+ LOCAL_DATA_TABLE
				+ " (" + LOCAL_DATA_REGISTER_IDENTIFIER
				+ " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
				+ LOCAL_DATA_REGISTER_GROUP + " TEXT NOT NULL, "
				+ LOCAL_DATA_SCREEN_PARAMETER + " TEXT NOT NULL);");
	}

	/**
	 * Empty: raising DATABASE_VERSION changes nothing in the schema unless this method is filled
	 * in.
	 */
	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		// implemente como você fará a lógica de upgrade se houver
		// necessidades para atualizar a versão do banco
	}
}
