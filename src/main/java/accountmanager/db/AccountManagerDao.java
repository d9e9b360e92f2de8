package accountmanager.db;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.persistence.Columns;

public class AccountManagerDao extends BaseDAO {


    /**
     * Shared column name set; the db helper reads these names to build its SQL, so renaming a
     * value here changes the schema of new and upgraded databases.
     */
    public static final ClientAccountColumns COLUMNS = new ClientAccountColumns();



    private AccountManagerDbHelper dbHelper;

    /**
     * Each DAO owns its own helper instance over the same database file.
     */
    public AccountManagerDao(Context context) {
        dbHelper = new AccountManagerDbHelper(context);
    }

    @Override
    protected SQLiteOpenHelper getDBHelper() {
        return dbHelper;
    }

    /**
     * Values are the actual SQLite column names, so existing databases depend on them staying the
     * same.
     */
    public static final class ClientAccountColumns implements Columns {

        //Coluna de UltimoAcessoAConta
        public final String lastAccess   = "lastAccess";
        //Coluna de ID do segmento
        public final String clientSegment   = "clientSegment";
        //Coluna de Nome do cliente
        public final String clientName      = "clientName";
        //Coluna de Imagem do cliente
        public final String clientImage     = "clientImage";
        //Coluna do Holder do Cliente
        public final String holder          = "holder";
        //Coluna da Branch do cliente
        public final String clientBranch    = "clientBranch";
        //Coluna MCI do cliente PF
        public final String clientMcci      = "clientMCI";
        //Coluna MCI do cliente PJ
        public final String clientMcciPj    = "clientPJMCI";
        //Coluna de Numero da conta do cliente
        public final String accountNumber   = "accountNumber";
        //Identificador da conta
        //Coluna da chave primaria identificadora
        public final String identifier      = "identifier";
        //Coluna de ultima atualizacao de notificacao
        public final String lastNotificationUpdate  = "last_notificatio_update";
        //Coluna de jKey PJ
        public final String jKey            = "jKey";
        //Coluna de novoIdAtualizado
        public final String novoIdAtualizado = "novoIdAtualizado";
        //Coluna para salvar o CPF do usuário não correntista
        public final String cpfNaoCorrentista = "cpfNaoCorrentista";

        /**
         * Lists only part of the columns: the two MCI columns, lastNotificationUpdate and
         * cpfNaoCorrentista are left out, so anything relying on this array does not see them.
         */
        @Override
        public String[] toStringArray() {
            return new String[] {identifier, accountNumber,
                    clientBranch, holder, clientImage, clientName,
                    clientSegment, lastAccess, jKey, novoIdAtualizado};
        }


    }



}
