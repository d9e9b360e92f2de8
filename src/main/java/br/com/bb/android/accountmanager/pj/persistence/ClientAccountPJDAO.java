/*
 * Supplies the SQLite helper and the column names for the clientaccount_pj table used by the
 * repository; each DAO instance builds its own helper from the Context it receives and hands it
 * back through getDBHelper.
 */
package br.com.bb.android.accountmanager.pj.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.accountmanager.persistence.AccountManagerDBHelper;
import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.persistence.Columns;

/**
 * Data access object for Client Accounts for PJ.
 *
 */
public class ClientAccountPJDAO extends BaseDAO {

    public static final ClientAccountPJColumns COLUMNS_PJ = new ClientAccountPJColumns();
    private accountmanager.db.AccountManagerDbHelper dbHelper;
    public ClientAccountPJDAO(Context context) {
        dbHelper = new accountmanager.db.AccountManagerDbHelper(context);
    }

    @Override
    protected SQLiteOpenHelper getDBHelper() {
        return dbHelper;
    }

    public static final class ClientAccountPJColumns implements Columns {
        public final String COL_CLIENT_NAME = "clientName";
        public final String COL_CLIENT_J_KEY = "client_j_key";
        public final String COL_IDENTIFIER = "identifier";

        @Override
        public String[] toStringArray() {
            // The array order is identifier, J key, then client name, which differs from the order
            // the fields are declared in, so position-based callers must follow this array.
            String[] columns = new String[]{COL_IDENTIFIER, COL_CLIENT_J_KEY, COL_CLIENT_NAME};
            return columns;
        }
    }
}
