package br.com.bb.android.cambio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;

/**
 * This DAO is bit special than others. It persists one or more
 * tickets and it is an special operation in the framework because
 * there is no long term storage needed. The tickets are individual persisted
 * and there is no need to store additional data. 
 *
 */
public class CambioDAO extends BaseDAO
{
	private final SQLiteOpenHelper dbHelper;

	public CambioDAO( Context appCtx )
	{
		this.dbHelper = new CambioOpenHelper( appCtx );
	}

	/**
	 * The context argument is unused; storage comes from the helper built in the constructor.
	 */
	public boolean insertTicket( Context context, String codedValue,
								 String key )
	{

		ContentValues values = new ContentValues();
		values.put( CambioOpenHelper.CAMBIO_KEY, key );
		values.put( CambioOpenHelper.CAMBIO_VALUE, codedValue );
		
		try
		{
			beginTransaction();
			// insertOrThrow propagates failures instead of returning false, so the method returns
			// true only when the row was inserted.
			insertOrThrow( CambioOpenHelper.CAMBIO_TABLE, null, values );
			setTransactionSuccessful();
		}
		finally
		{
			endTransaction();
			// Each operation closes the database afterwards, so every call opens it anew.
			close();
		}
		return true;
	}

	public int deleteTicket( Context context, String key )
	{
		int deletedRows;
		try
		{
			beginTransaction();
			// Removes every row with this key, since the table does not keep keys unique; the
			// count returned may exceed one.
			deletedRows = delete( CambioOpenHelper.CAMBIO_TABLE, CambioOpenHelper.CAMBIO_KEY + "= ?", new String[]
			{ key } );
			setTransactionSuccessful();
		}
		finally
		{
			endTransaction();
			close();
		}
		return deletedRows;
	}

	public String retrieveTicket( Context context, String key )
	{
		String valor = "";
		try
		{
			beginTransaction();
			Cursor retrievedTicket = query( CambioOpenHelper.CAMBIO_TABLE,
					new String[]
					{ CambioOpenHelper.CAMBIO_KEY, CambioOpenHelper.CAMBIO_VALUE }, CambioOpenHelper.CAMBIO_KEY + " = ?",
					new String[]
					{ key }, null, null, null );
			// Only the first matching row is read; when nothing matches, "" is returned.
			if ( retrievedTicket.moveToFirst() )
			{
				valor = retrievedTicket.getString( retrievedTicket
						.getColumnIndex( CambioOpenHelper.CAMBIO_VALUE ) );
			}
			setTransactionSuccessful();
		}
		finally
		{
			endTransaction();
			close();
		}
		return valor;
	}

	@Override
	protected SQLiteOpenHelper getDBHelper()
	{
		return this.dbHelper;
	}
}
