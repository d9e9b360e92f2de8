/*
 * Opens the SQLite database named by NOME_BASE at version 1 and, on first creation, builds the
 * gat_ticket table. The table's column names come from GatTicketDAO.COLUMNS, and that DAO reads
 * and writes the table through this helper.
 */
package br.com.bb.android.gat;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.log.BBLog;

/**
 * Classe de abertura do banco de dados.
 */
public class GatOpenHelper extends SQLiteOpenHelper {
    
    public static final String TABLE_NAME = "gat_ticket";
    
    public static final String DIRETORIO_BASES_ANDROID = "diretorioBase";
    public static final int DATABASE_VERSION = 1;
    
    public static final String NOME_BASE = "GatSenha";
    
    private static final String TAG = GatOpenHelper.class.getSimpleName();

    private Context mContext;
    
    public GatOpenHelper(Context context) {
        super(context, NOME_BASE, null, DATABASE_VERSION);
        mContext = context;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            // _id is INTEGER PRIMARY KEY, so SQLite fills it from the rowid on each insert; the
            // declared type LONG gives date_created numeric affinity, so the text cutoff bound in
            // the DAO's delete compares as a number against the stored milliseconds.
            String query = "CREATE  TABLE IF NOT EXISTS " + TABLE_NAME + "  ("
                    + "_id" + " INTEGER PRIMARY KEY, "
                    + GatTicketDAO.COLUMNS.COL_TICKET + " TEXT,"
                    + GatTicketDAO.COLUMNS.COL_ACCOUNT + " TEXT,"
                    + GatTicketDAO.COLUMNS.COL_BRANCH + " TEXT,"
                    + GatTicketDAO.COLUMNS.COL_TICKET_HOUR + " TEXT,"
                    + GatTicketDAO.COLUMNS.COL_PROTOCOL + " TEXT,"
                    + GatTicketDAO.COLUMNS.COL_BRANCH_PREFIX + " TEXT,"
                    + GatTicketDAO.COLUMNS.COL_BRANCH_UNDERLLING + " TEXT,"
                    + GatTicketDAO.COLUMNS.COL_DATE_CREATED + " LONG"
                    + ");";
            
            // IF NOT EXISTS lets this run against an existing table without failing; SQL errors
            // are logged and rethrown, so the create runs again on the next open.
            db.execSQL(query);
        } catch (SQLException e) {
            BBLog.e(TAG, "Error while creating database. " + e.getMessage());
            throw e;
        }
    }

    /**
     * Nothing runs on a version change, so raising DATABASE_VERSION leaves an existing table as it
     * is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

}
