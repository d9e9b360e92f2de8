package br.com.bb.android.accountmanager.persistence;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.accountmanager.R;
import br.com.bb.android.accountmanager.pj.persistence.ClientAccountPJDAO;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.log.BBLog;

/**
 * Classe auxiliar do banco de dados da aplicação 'accountmanager'.
 */
public class AccountManagerDBHelper extends SQLiteOpenHelper {

    private static final String TAG = AccountManagerDBHelper.class.getSimpleName();
    private static final String DATABASE_NAME = "accountmanager";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. Each new
     * version needs a matching "oldVersion <" step there.
     */
    private static final int DATABASE_VERSION = 6;

    /**
     * Table names are stored on the device. Renaming them leaves existing rows in the old table.
     */
    public static final String TABLE_NAME = "clientaccount";

    public static final String TABLE_NAME_PJ = "clientaccount_pj";

    private static final String ALTER_TABLE = " ALTER TABLE ";
    private static final String ADD_COLUMN = " ADD COLUMN ";

    private Context mContext;

    /**
     * Constrói um AccountManagerDBHelper no contexto de aplicabilidade fornecido.
     * @param context Contexto de aplicabilidade do helper.
     */
    public AccountManagerDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // A fresh install gets the full current schema here, so onUpgrade never runs for it. Both
        // tables must match what the upgrade steps add.
        createAccountManagerTable(sqLiteDatabase);
        createTableClientAccountPJ(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, int oldVersion, int newVersion) {
        // The steps are cumulative and run in version order. A database at version 2 runs every
        // block from 3 to 6.
        try {
            if (oldVersion < 2) {
                upgradeFrom1To2(sqliteDatabase);
            }

            if (oldVersion < 3) {
                upgradeFrom2To3(sqliteDatabase);
            }

            if (oldVersion < 4) {
                // The PJ table is created with IF NOT EXISTS, so this step does nothing when the
                // table is already there.
                createTableClientAccountPJ(sqliteDatabase);
            }

            if (oldVersion < 5) {
                upgradeFrom4To5(sqliteDatabase);
            }

            if (oldVersion < 6) {
                upgradeFrom5To6(sqliteDatabase);
            }

        } catch (Exception e) {
            BBLog.e("AccountManagerDbHelper", "Não foi possível dar upgrade no Db", e);
            // mContext can be null here, and then only the log entry is written.
            if (mContext != null) {
                ErrorLogController.saveError(mContext, mContext.getString(R.string.accm_app_name),
                        mContext.getString(R.string.accm_unableupgrade_db));
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * Atualiza banco de dados version 5 para version 6.
     *
     * @param sqliteDatabase Banco de dados a atualizar.
     */
    private void upgradeFrom5To6(SQLiteDatabase sqliteDatabase) {
        // MCI is stored as TEXT in the client account table. This matches the column type in
        // createAccountManagerTable.
        addColumnMCI(sqliteDatabase);
    }

    /**
     * Atualiza banco de dados version 1 para version 2.
     *
     * @param sqliteDatabase Banco de dados a atualizar.
     */
    private void upgradeFrom1To2(SQLiteDatabase sqliteDatabase) {
        // This adds the client name column.
        addColumnNameClient(sqliteDatabase);
    }

    /**
     * Atualiza banco de dados version 4 para version 5.
     *
     * @param sqliteDatabase Banco de dados a atualizar.
     */
    private void upgradeFrom4To5(SQLiteDatabase sqliteDatabase) {
        addColumnLastNotificationUpdate(sqliteDatabase);
    }

    /**
     * Atualiza banco de dados version 2 para version 3.
     *
     * @param sqliteDatabase Banco de dados a atualizar.
     */
    private void upgradeFrom2To3(SQLiteDatabase sqliteDatabase) {
        addColumnClientSegment(sqliteDatabase);
        addColumnLastAccess(sqliteDatabase);
    }

    /**
     * Adiciona coluna que indica o nome do cliente.
     *
     * @param sqliteDatabase Banco de dados onde será executado.
     */
    private void addColumnNameClient(SQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL(ALTER_TABLE + TABLE_NAME + ADD_COLUMN + " " + ClientAccountDAO.COLUMNS.COL_CLIENT_NAME
                + " TEXT ; ");
    }

    /**
     * Adiciona coluna com a última data de atualização das notificações.
     *
     * @param sqliteDatabase Banco de dados onde será executado.
     */
    private void addColumnLastNotificationUpdate(SQLiteDatabase sqliteDatabase) {
        // The column is added as TEXT, while a fresh install creates it as INTEGER. SQLite accepts
        // either value in both cases.
        sqliteDatabase.execSQL(ALTER_TABLE + TABLE_NAME + ADD_COLUMN + " "
                + ClientAccountDAO.COLUMNS.COL_LAST_NOTIFICATION_UPDATE + " TEXT ; ");
    }

    /**
     * Adiciona coluna que indica o segmento do cliente.
     *
     * @param sqliteDatabase Banco de dados onde será executado.
     */
    private void addColumnClientSegment(SQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL(ALTER_TABLE + TABLE_NAME + ADD_COLUMN + " "
                + ClientAccountDAO.COLUMNS.COL_CLIENT_SEGMENT + " INTEGER ; ");
    }

    /**
     * Adiciona coluna que indica a data do último login.
     *
     * @param sqliteDatabase Banco de dados onde será feita a operação.
     */
    private void addColumnLastAccess(SQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL(ALTER_TABLE + TABLE_NAME + ADD_COLUMN + " " + ClientAccountDAO.COLUMNS.COL_LAST_ACCESS
                + " INTEGER ; ");
    }

    /**
     * Adiciona coluna que indica o MCI do cliente.
     *
     * @param sqliteDatabase Banco de dados a atualizar.
     */
    private void addColumnMCI(SQLiteDatabase sqliteDatabase) {
        sqliteDatabase.execSQL(ALTER_TABLE + TABLE_NAME + ADD_COLUMN + " " + ClientAccountDAO.COLUMNS.COL_CLIENT_MCI
                + " TEXT ; ");
    }

    /**
     * Cria a tabela de de informações com banco de dados da PJ.
     *
     * @param sqLiteDatabase Banco de dados onde será executado o SQL.
     */
    private void createTableClientAccountPJ(SQLiteDatabase sqLiteDatabase) {
        try {
            // The PJ identifier is AUTOINCREMENT, and the jKey column rejects null.
            final String SQL = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_PJ
                    + " (" + ClientAccountPJDAO.COLUMNS_PJ.COL_IDENTIFIER + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT , "
                    + ClientAccountPJDAO.COLUMNS_PJ.COL_CLIENT_J_KEY + " TEXT NOT NULL , "
                    + ClientAccountPJDAO.COLUMNS_PJ.COL_CLIENT_NAME + " TEXT "
                    + ");";
            sqLiteDatabase.execSQL(SQL);
        } catch (SQLException e) {
            BBLog.e(TAG, "Error while creating database. " + e.getMessage());
            if (mContext != null) {
                ErrorLogController.saveError(mContext, mContext.getString(R.string.accm_app_name),
                        mContext.getString(R.string.accm_unablecreate_db));
            }
        }
    }

    /**
     * Cria a tabela de informações das contas.
     *
     * @param sqLiteDatabase Banco de dados onde será executado o SQL.
     */
    private void createAccountManagerTable(SQLiteDatabase sqLiteDatabase) {
        try {
            // The column types here are what new installs get. Upgraded databases get their
            // columns from the addColumn steps.
            final String SQL = "CREATE  TABLE IF NOT EXISTS " + TABLE_NAME + "  ("
                    + ClientAccountDAO.COLUMNS.COL_IDENTIFIER + " INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT , "
                    + ClientAccountDAO.COLUMNS.COL_CLIENT_MCI + " TEXT,"
                    + ClientAccountDAO.COLUMNS.COL_ACCOUNT_NUMBER + " TEXT,"
                    + ClientAccountDAO.COLUMNS.COL_CLIENT_BRANCH + " TEXT,"
                    + ClientAccountDAO.COLUMNS.COL_HOLDER + " INTEGER,"
                    + ClientAccountDAO.COLUMNS.COL_CLIENT_IMAGE + " TEXT,"
                    + ClientAccountDAO.COLUMNS.COL_CLIENT_NAME + " TEXT,"
                    + ClientAccountDAO.COLUMNS.COL_CLIENT_SEGMENT + " INTEGER,"
                    + ClientAccountDAO.COLUMNS.COL_LAST_ACCESS + " INTEGER,"
                    + ClientAccountDAO.COLUMNS.COL_LAST_NOTIFICATION_UPDATE + " INTEGER"
                    + ");";
            sqLiteDatabase.execSQL(SQL);
        } catch (SQLException e) {
            BBLog.e(TAG, "Error while creating database. " + e.getMessage());
            if (mContext != null) {
                ErrorLogController.saveError(mContext, mContext.getString(R.string.accm_app_name),
                        mContext.getString(R.string.accm_unablecreate_db));
            }
        }
    }

    /**
     * Deleta banco de dados.
     *
     * @param context Contexto da aplicação
     * @return 'true' se foi possível deletar a base, 'false' caso contrário.
     */
    public static boolean deleteDatabase(Context context) {
        // This removes the whole file, both tables included. It returns false when there is
        // nothing to delete.
        return context.deleteDatabase(DATABASE_NAME);
    }

}
