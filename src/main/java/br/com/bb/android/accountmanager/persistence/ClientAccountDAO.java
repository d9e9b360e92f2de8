package br.com.bb.android.accountmanager.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.persistence.Columns;

/**
 * Classe de acesso a dados que possibilita o gerenciamento de contas na aplicação
 * 'accountmanager'.
 */
public class ClientAccountDAO extends BaseDAO {

    /**
     * This is a single shared instance. The column names are instance fields, so callers read them
     * through COLUMNS.
     */
    public static final ClientAccountColumns COLUMNS = new ClientAccountColumns();

    private accountmanager.db.AccountManagerDbHelper dbHelper;

    /**
     * Constrói um gerenciamento de contas para o contexto de aplicabilidade informado.
     * @param context Contexto de aplicabilidade do gerenciamento de contas.
     */
    public ClientAccountDAO(Context context) {
        // Each DAO gets its own helper on the "accountmanager" database file, at the schema version
        // the logon store (AccountStorage) opens it with.
        dbHelper = new accountmanager.db.AccountManagerDbHelper(context);
    }

    @Override
    protected SQLiteOpenHelper getDBHelper() {
        return dbHelper;
    }

    /**
     * Implementação de Columns para a tabela de ClientAccount.
     */
    public static final class ClientAccountColumns implements Columns {

        public final String COL_IDENTIFIER = "identifier";

        public final String COL_ACCOUNT_NUMBER = "accountNumber";

        public final String COL_CLIENT_BRANCH = "clientBranch";

        public final String COL_HOLDER = "holder";

        public final String COL_CLIENT_IMAGE = "clientImage";

        public final String COL_CLIENT_NAME = "clientName";

        public final String COL_CLIENT_SEGMENT = "clientSegment";

        public final String COL_J_KEY = "jKey";

        public final String COL_LAST_ACCESS = "lastAccess";

        public final String COL_CLIENT_MCI = "clientMCI";

        /**
         * This exact string is the stored column name in existing databases. Changing it breaks
         * reads of rows already written.
         */
        public final String COL_LAST_NOTIFICATION_UPDATE = "last_notificatio_update";


        @Override
        public String[] toStringArray() {
            // This is the list handed out as the table's column set. It is not the same as the
            // columns created in AccountManagerDBHelper.
            String stringArray[] = {COL_IDENTIFIER, COL_ACCOUNT_NUMBER, COL_CLIENT_BRANCH, COL_HOLDER,
                    COL_CLIENT_IMAGE, COL_CLIENT_NAME, COL_CLIENT_SEGMENT, COL_LAST_ACCESS, COL_J_KEY};
            return stringArray;
        }

    }

}
