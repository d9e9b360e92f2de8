/*
 * Describes the column names of a client table for a DAO built on BaseDAO. A single shared
 * ClientColumns instance holds nine fixed name strings, and its toStringArray supplies a
 * three-name subset through the Columns interface.
 */
package app.client;

import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.persistence.Columns;

public class ClientDao extends BaseDAO {
    /**
     * Shared instance; every field is a final String set in the constructor, so all users see the
     * same fixed names.
     */
    public static final ClientColumns COLUMNS = new ClientColumns();

    public static final class ClientColumns implements Columns {
        public final String accountNumber;
        public final String branchNumber;
        public final String clienteMci;
        public final String clienteMciPj;
        public final String clientJKey;
        public final String clientName;
        public final String holder;
        public final String identifier;
        public final String lastUpdateDate;

        public ClientColumns() {
            this.clientName = "clientName";
            this.clientJKey = "client_j_key";
            this.identifier = "identifier";
            this.accountNumber = "account_number";
            this.branchNumber = "branch_number";
            this.clienteMci = "cliente_mci";
            this.clienteMciPj = "cliente_mci_pj";
            this.holder = "holder";
            this.lastUpdateDate = "last_update_date";
        }

        @Override // br.com.bb.android.api.persistence.Columns
        public String[] toStringArray() {
            // Covers only three of the nine names, in the order identifier, client_j_key,
            // clientName; the account, branch, holder, MCI and date columns are left out.
            return new String[]{"identifier", "client_j_key", "clientName"};
        }
    }

    @Override // br.com.bb.android.api.persistence.BaseDAO
    protected SQLiteOpenHelper getDBHelper() {
        throw new AbstractMethodError();
    }
}
