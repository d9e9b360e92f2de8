/*
 * Creates the version-1 "mobilewithdraw" database with one table of two non-null text columns, key
 * and value, that the DAO uses for tickets.
 */
package br.com.bb.android.saquemovel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SaqueMovelOpenHelper extends SQLiteOpenHelper {

	public final static String MOBILE_DRAW_TABLE = "saque_movel";
	public final static String MOBILE_DRAW_KEY = "chave";
	public final static String MOBILE_DRAW_VALUE = "valor";
	
	public SaqueMovelOpenHelper(Context context) {
		super(context, "mobilewithdraw" , null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase mobileDrawDatabase) {
		mobileDrawDatabase.execSQL("CREATE TABLE IF NOT EXISTS " + MOBILE_DRAW_TABLE + " ("
				+ MOBILE_DRAW_KEY + " TEXT NOT NULL" + ", "
				+ MOBILE_DRAW_VALUE + " TEXT NOT NULL" + ");");
	}

	/**
	 * Empty, so raising the version number leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
	}

}
