package accountmanager.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.accountmanager.AccountManagerStrings;
import br.com.bb.android.api.error.ErrorLogController;

import app.client.ClientDao;
import logging.Logger;

/**
 * Opens the "accountmanager" database; onCreate builds both tables from scratch and onUpgrade adds
 * columns step by step from the stored version.
 */
public class AccountManagerDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this runs onUpgrade on installed databases; each new step needs its own "oldVersion
     * < N" block in onUpgrade and must also be present in the create statements.
     */
    private static final int DATABASE_VERSION = 10;
    private static final String DATABASE_NAME = "accountmanager";
    private Context context;
    private static final String TAG = "a";

    public AccountManagerDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createClientAccountTable(db);
        createClientAccountPjTable(db);
        upgradeToVersion9(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // quanto mais baixo original, mais antigo ele eh, e mais ele passara pelos Updates
        try {
            if(oldVersion < 2){
                upgradeToVersion2(db);
            }

            if(oldVersion < 3){
                upgradeToVersion3(db);
            }

            if(oldVersion < 4){
                // Version 4 introduced the clientaccount_pj table; IF NOT EXISTS keeps this
                // harmless if the table is already there.
                createClientAccountPjTable(db);
            }

            if(oldVersion < 5){
                upgradeToVersion5(db);
            }

            if(oldVersion < 6){
                upgradeToVersion6(db);
            }

            if(oldVersion < 7){
                upgradeToVersion7(db);
            }

            if(oldVersion < 8){
                upgradeToVersion8(db);
            }

            if(oldVersion < 9){
                upgradeToVersion9(db);
            }

            if(oldVersion < 10){
                addCpfNaoCorrentistaColumn(db);
            }
        } catch (Exception e){
            Logger.errorWithThrowable("AccountManagerDbHelper", "N\u00e3o foi poss\u00edvel dar upgrade no Db", e);
            // The context can be null when the helper was built with a null context, so the error
            // log is skipped and only the Logger entry remains.
            if(context != null){
                ErrorLogController.saveError(context,
                        context.getString(AccountManagerStrings.errorLogSource), context.getString(AccountManagerStrings.errorUpgradingDatabase));
            }
        }


    }

    private void upgradeToVersion2(SQLiteDatabase db){
        addClientNameColumn(db);
    }

    private void upgradeToVersion3(SQLiteDatabase db){
        addClientSegmentColumn(db);
        addLastAccessColumn(db);
    }

    private void upgradeToVersion5(SQLiteDatabase db){
        addLastNotificationUpdateColumn(db);
    }

    private void upgradeToVersion6(SQLiteDatabase db){
        addClientMciNoPjColumn(db);
    }

    private void upgradeToVersion7(SQLiteDatabase db){
        addNovoIdAtualizadoColumn(db);
    }

    private void upgradeToVersion8(SQLiteDatabase db){
        addJKeyColumn(db);
        addClientPjMciNoPjColumn(db);
    }

    private void upgradeToVersion9(SQLiteDatabase db){
        addAccountNumberColumn(db);
        addBranchNumberColumn(db);
        addClientMciColumn(db);
        addClientPjMciColumn(db);
        addHolderColumn(db);
        addLastUpdateDateColumn(db);
    }


    /**
     * Creates the PJ table with only identifier, j key and name; the columns added by
     * upgradeToVersion9 are not part of this statement, so onCreate adds them afterwards.
     */
    private void createClientAccountPjTable(SQLiteDatabase db) {
        try {
            StringBuilder query = new StringBuilder()
                    .append("CREATE TABLE IF NOT EXISTS ")
                    //Tabela clientaccount_pj
                    .append("clientaccount_pj").append(" (")
                    //Identificador chave primaria e auto incrementavel
                    .append(ClientDao.COLUMNS.identifier).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT , ")
                    //Identificador da conta
                    .append(ClientDao.COLUMNS.clientJKey).append(" TEXT NOT NULL , ")
                    //Nome da conta
                    .append(ClientDao.COLUMNS.clientName).append(" TEXT );");

            //Realiza a query de criar a tabela
            db.execSQL(query.toString());

        } catch (SQLException e) {
            // The failure is logged, not rethrown, so onCreate finishes and the version is stored
            // even without the table.
            Logger.error(TAG, "Error while creating database. " + e.getMessage());
            if(context != null){
                ErrorLogController.saveError(context,
                        context.getString(AccountManagerStrings.errorLogSource), context.getString(AccountManagerStrings.errorCreatingDatabase));
            }
        }
    }

    /**
     * Holds every clientaccount column added by the upgrade steps, so a fresh install matches a
     * fully upgraded database and onUpgrade never runs on it.
     */
    private void createClientAccountTable(SQLiteDatabase db) {
        try{
            StringBuilder query = new StringBuilder()
                    .append("CREATE  TABLE IF NOT EXISTS ")
                    //Tabela clientaccount
                    .append("clientaccount").append("  (")
                    //Identificador chave primaria e auto incrementavel
                    .append(AccountManagerDao.COLUMNS.identifier).append(" INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT , ")
                    //Identificador MCI do cliente PF
                    .append(AccountManagerDao.COLUMNS.clientMcci).append(" TEXT,")
                    //Identificador MCI do cliente PJ
                    .append(AccountManagerDao.COLUMNS.clientMcciPj).append(" TEXT,")
                    //Novo ID do cliente PF apos atualizacao
                    .append(AccountManagerDao.COLUMNS.novoIdAtualizado).append(" TEXT,")
                    //JKey do cliente PJ
                    .append(AccountManagerDao.COLUMNS.jKey).append(" TEXT,")
                    //CPF do usuário não correntista
                    .append(AccountManagerDao.COLUMNS.cpfNaoCorrentista).append(" TEXT,")
                    //Numero da conta
                    .append(AccountManagerDao.COLUMNS.accountNumber).append(" TEXT,")
                    //Branch da conta
                    .append(AccountManagerDao.COLUMNS.clientBranch).append(" TEXT,")
                    //Campo Holder
                    .append(AccountManagerDao.COLUMNS.holder).append(" INTEGER,")
                    //Imagem da conta
                    .append(AccountManagerDao.COLUMNS.clientImage).append(" TEXT,")
                    //Nome da conta
                    .append(AccountManagerDao.COLUMNS.clientName).append(" TEXT,")
                    //Segmento da conta
                    .append(AccountManagerDao.COLUMNS.clientSegment).append(" INTEGER,")
                    //Last Access
                    .append(AccountManagerDao.COLUMNS.lastAccess).append(" INTEGER,")
                    //Ultima atualizacao de notificacao
                    .append(AccountManagerDao.COLUMNS.lastNotificationUpdate).append(" INTEGER);");
            db.execSQL(query.toString());
        } catch (SQLException e) {
            Logger.error(TAG, "Error while creating database. " + e.getMessage());
            if(context != null){
                ErrorLogController.saveError(context,
                        context.getString(AccountManagerStrings.errorLogSource), context.getString(AccountManagerStrings.errorCreatingDatabase));
            }
        }
    }

    /**
     * The ALTER helpers let SQLException propagate so the catch in onUpgrade decides what happens
     * next.
     */
    private void addClientNameColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount")
                .append(" ADD COLUMN  ")
                .append(AccountManagerDao.COLUMNS.clientName).append(" TEXT ; ");
        db.execSQL(queryAddColumn.toString());
    }

    private void addClientSegmentColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount")
                .append(" ADD COLUMN  ")
                .append(AccountManagerDao.COLUMNS.clientSegment).append(" INTEGER ; ");
        db.execSQL(queryAddColumn.toString());
    }

    private void addLastAccessColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount")
                .append(" ADD COLUMN  ")
                .append(AccountManagerDao.COLUMNS.lastAccess).append(" INTEGER ; ");
        db.execSQL(queryAddColumn.toString());
    }

    private void addLastNotificationUpdateColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount")
                .append(" ADD COLUMN  ")
                .append(AccountManagerDao.COLUMNS.lastNotificationUpdate).append(" TEXT ; ");
        db.execSQL(queryAddColumn.toString());
    }


    /**
     * Adds to clientaccount_pj, not clientaccount, using ClientDao column names.
     */
    private void addLastUpdateDateColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount_pj")
                .append(" ADD COLUMN ")
                .append(ClientDao.COLUMNS.lastUpdateDate)
                .append(" TEXT;");
        db.execSQL(queryAddColumn.toString());
    }

    private void addCpfNaoCorrentistaColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount")
                .append(" ADD COLUMN  ")
                .append(AccountManagerDao.COLUMNS.cpfNaoCorrentista).append(" TEXT ; ");
        db.execSQL(queryAddColumn.toString());
    }

    private void addClientMciNoPjColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount")
                .append(" ADD COLUMN  ")
                .append(AccountManagerDao.COLUMNS.clientMcci).append(" TEXT ; ");
        db.execSQL(queryAddColumn.toString());
    }

    private void addNovoIdAtualizadoColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount")
                .append(" ADD COLUMN  ")
                .append(AccountManagerDao.COLUMNS.novoIdAtualizado).append(" TEXT ; ");
        db.execSQL(queryAddColumn.toString());
    }

    private void addJKeyColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount")
                .append(" ADD COLUMN  ")
                .append(AccountManagerDao.COLUMNS.jKey).append(" TEXT ; ");
        db.execSQL(queryAddColumn.toString());
    }

    private void addClientPjMciNoPjColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount")
                .append(" ADD COLUMN  ")
                .append(AccountManagerDao.COLUMNS.clientMcciPj).append(" TEXT ; ");
        db.execSQL(queryAddColumn.toString());
    }

    private void addAccountNumberColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount_pj")
                .append(" ADD COLUMN ")
                .append(ClientDao.COLUMNS.accountNumber)
                .append(" TEXT;");
        db.execSQL(queryAddColumn.toString());
    }

    private void addBranchNumberColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount_pj")
                .append(" ADD COLUMN ")
                .append(ClientDao.COLUMNS.branchNumber)
                .append(" TEXT;");
        db.execSQL(queryAddColumn.toString());
    }

    private void addClientMciColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount_pj")
                .append(" ADD COLUMN ")
                .append(ClientDao.COLUMNS.clienteMci)
                .append(" TEXT;");

        db.execSQL(queryAddColumn.toString());
    }

    private void addClientPjMciColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount_pj")
                .append(" ADD COLUMN ")
                .append(ClientDao.COLUMNS.clienteMciPj)
                .append(" TEXT;");
        db.execSQL(queryAddColumn.toString());
    }

    private void addHolderColumn(SQLiteDatabase db){
        StringBuilder queryAddColumn = new StringBuilder()
                .append(" ALTER TABLE ").append("clientaccount_pj")
                .append(" ADD COLUMN ")
                .append(ClientDao.COLUMNS.holder)
                .append(" INTEGER;");
        db.execSQL(queryAddColumn.toString());
    }

}
