/*
 * Stores, looks up, updates and deletes saved client accounts in the SQLite table "clientaccount",
 * one row per account keyed by the numeric identifier. One shared instance serves all callers, and
 * each public operation takes the instance lock, opens a fresh ClientAccountDAO on the most
 * recently supplied context, runs one statement, then closes the DAO and releases the lock in
 * finally. Rows become ClientAccount objects through buildClientAccount. Every write stamps
 * lastAccess with the current time, and listing sorts by it newest first, so getLastLogged returns
 * whichever account was inserted or updated most recently. Database errors are wrapped in the
 * matching CouldNot*Exception.
 */
package br.com.bb.android.accountmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.accountmanager.persistence.ClientAccountDAO;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.persistence.SQLLiteUtil;
import account.type.AccountType;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implementação de Repositório de Contas baseado em Sqlite.
 */
public class SqliteClientAccountRepository implements ClientAccountRepository {

    /**
     * Log tag; insert also uses it as the exception message when the DAO reports a failed insert.
     */
    private static final String TAG = SqliteClientAccountRepository.class.getSimpleName();
    /**
     * Created lazily by getSharedInstance, so every caller shares this one lock and context.
     */
    private static SqliteClientAccountRepository shared = null;
    /**
     * Replaced on every getSharedInstance call, so each later operation opens its DAO against the
     * latest context passed in, whichever caller passed it.
     */
    private Context context;
    /**
     * Reentrant, so a method that holds it can call another locking method; updateClientAccount
     * calls search while holding it.
     */
    private Lock lock = new ReentrantLock();

    /**
     * Construtor privado.
     */
    private SqliteClientAccountRepository() {
    }

    /**
     * Singleton do SqliteClientAccountRepository.
     *
     * @param context Utilizado em cada operação para definição da conexão com o banco; substitui
     *                o contexto da instância a cada chamada.
     * @return Instância única de SqliteClientAccountRepository.
     */
    public static SqliteClientAccountRepository getSharedInstance(Context context) {
        // Plain null check with no synchronization around it.
        if (shared == null) {
            shared = new SqliteClientAccountRepository();
        }
        // Assigned on every call, including the first, so a later caller's context replaces an
        // earlier one.
        shared.context = context;
        return shared;
    }

    /**
     * Insere uma nova conta no banco de dados.
     *
     * @param clientAccount A conta a ser inserida.
     * @return O ID da conta inserida no banco, ou o ID da conta já existente.
     * @throws CouldNotInsertException Caso ocorra exceção na inserção.
     */
    @Override
    public long insert(ClientAccount clientAccount) throws CouldNotInsertException {
        // Stays -1 only on paths that throw, so a normal return is always a real row id.
        long id = -1;

        // Verifica se a conta já não foi salva
        ClientAccount acc = null;
        // Duplicate check on account number, branch and holder; search takes and releases the lock
        // itself before this method takes it below.
        try {
            acc = this.search(clientAccount);
        } catch (CouldNotFindException e) {
            // Only the message and cause are carried over, not the search exception itself.
            throw new CouldNotInsertException(e.getMessage(), e.getCause());
        }


        // An existing match returns its id without writing anything, so lastAccess is not
        // refreshed for a repeated insert.
        if (acc != null) {
            id = acc.getIdentifierLong();
        } else {
            this.lock.lock();
            BBLog.d(TAG, "Entrou lock insert " + new Date());
            // Built after the lock is taken so that close in finally always pairs with it.
            ClientAccountDAO clientAccountDAO = new ClientAccountDAO(this.context);
            try {

                ContentValues valores = new ContentValues();
                valores.put("accountNumber", clientAccount
                        .getAccountNumber());
                valores.put("clientMCI", clientAccount.getClientMCI());
                valores.put("clientBranch",
                        clientAccount
                                .getClientBranch());
                valores.put("holder", clientAccount.getHolder());
                valores.put("clientImage", clientAccount.getClientImage());
                valores.put("clientName", clientAccount.getClientName());
                // The segment is stored as its numeric type code; buildClientAccount turns it back
                // with AccountType.fromCode.
                valores.put("clientSegment",
                        clientAccount.getClientSegment()
                                .getCode());
                // Stamping the time makes a new account first in listAllLogonAccounts and so the
                // result of getLastLogged.
                valores.put("lastAccess", System.currentTimeMillis());

                // A negative result means the row was not written; SQLite's insert reports failure
                // as -1.
                id = clientAccountDAO.insert("clientaccount", null, valores);
                if (id > -1) {
                    // The caller's object gets the new id, so it can be passed straight to update
                    // or delete.
                    clientAccount.setIdentifier(id);
                } else {
                    // This throw is caught by the catch below and rewrapped with message TAG and a
                    // null cause, since a fresh Throwable has no cause.
                    throw new CouldNotInsertException(TAG, new Throwable());
                }
            } catch (Exception e) {
                BBLog.e(TAG, "Insert " + e.toString());
                throw new CouldNotInsertException(e.getMessage(), e.getCause());
            } finally {
                // Close comes before unlock so no other thread opens a DAO while this one is still
                // open.
                clientAccountDAO.close();
                BBLog.d(TAG, "Saiu lock insert " + new Date());
                this.lock.unlock();
            }
        }
        return id;
    }

    /**
     * Método responsável por atualizar uma conta já existente no banco de dados.
     *
     * @param clientAccount a ser atualizada.
     * @return Quantidade de registros alterados.
     * @throws CouldNotUpdateException Em caso de erro na atualização.
     */
    @Override
    public int updateClientAccount(ClientAccount clientAccount) throws CouldNotUpdateException {
        // Taken before search, which locks again; the reentrant lock allows this nested
        // acquisition.
        this.lock.lock();
        ClientAccountDAO clientAccountDAO = new ClientAccountDAO(this.context);
        int updatedRows = 0;
        try {
            // Reads the stored row by account number, branch and holder to supply values the
            // caller left blank.
            ClientAccount clientAccountAntigo = this.search(clientAccount);
            // A null or empty name keeps the stored one, so a partial update cannot blank the name
            // column.
            if(clientAccount.getClientName() == null || clientAccount.getClientName().isEmpty()){
                clientAccount.setClientName(clientAccountAntigo.getClientName());
            }
            // Same rule as the name: a null or empty image path keeps the stored one.
            if(clientAccount.getClientImage() == null || clientAccount.getClientImage().isEmpty()){
                clientAccount.setClientImage(clientAccountAntigo.getClientImage());
            }
            ContentValues valores = new ContentValues();
            valores.put("accountNumber", clientAccount
                    .getAccountNumber());
            valores.put("clientBranch",
                    clientAccount
                            .getClientBranch());
            valores.put("clientMCI", clientAccount.getClientMCI());
            valores.put("holder",
                    clientAccount.getHolder());
            valores.put("clientImage", clientAccount.getClientImage());
            valores.put("clientName", clientAccount.getClientName());
            valores.put("clientSegment",
                    clientAccount.getClientSegment()
                            .getCode());
            // Refreshing lastAccess moves this account to the front of listAllLogonAccounts.
            valores.put("lastAccess", System.currentTimeMillis());
            // The row is chosen by the caller's identifier, not by the stored row found above, so
            // the account must already carry its id; with none matching, 0 is returned.
            updatedRows = clientAccountDAO.update("clientaccount", valores,
                    "identifier = ?",
                    new String[]{String.valueOf(clientAccount.getIdentifierLong())});
        } catch (Exception e) {
            BBLog.e(TAG, "updateClientAccount " + e.toString());
            throw new CouldNotUpdateException(e.getMessage(), e.getCause());
        } finally {
            clientAccountDAO.close();
            this.lock.unlock();
        }
        return updatedRows;
    }

    /**
     * Deleta uma conta do banco de dados.
     *
     * @param clientAccount entidade a ser removida.
     * @return Quantidade de registros removidos.
     * @throws CouldNotDeleteException Em caso de erro ao excluir o objeto.
     */
    @Override
    public int delete(ClientAccount clientAccount) throws CouldNotDeleteException {
        // Deletion matches only on identifier; the other fields of the argument are not used.
        this.lock.lock();
        BBLog.d(TAG, "Entrou lock delete " + new Date());
        ClientAccountDAO clientAccountDAO = new ClientAccountDAO(this.context);
        int deletedRows = 0;
        try {
            // The result is 0 when no row has that identifier, with no exception.
            deletedRows = clientAccountDAO.delete("clientaccount",
                    "identifier = ?",
                    new String[]{String.valueOf(clientAccount.getIdentifierLong())});
        } catch (Exception e) {
            BBLog.e(TAG, "Delete " + e.toString());
            throw new CouldNotDeleteException(e.getMessage(), e.getCause());
        } finally {
            clientAccountDAO.close();
            BBLog.d(TAG, "Saiu lock delete " + new Date());
            this.lock.unlock();
        }
        return deletedRows;
    }

    /**
     * Retorna todas as contas salvas pelo usuário no device.
     *
     * @return Lista de contas.
     * @throws CouldNotListAllException Em caso de erro na busca.
     */
    @Override
    public List<ClientAccount> listAllLogonAccounts() throws CouldNotListAllException {
        // An empty table gives an empty list, not an exception; getLastLogged turns that into
        // CouldNotFindException.
        this.lock.lock();
        List<ClientAccount> returnList = new ArrayList<ClientAccount>();
        ClientAccountDAO clientAccountDAO = new ClientAccountDAO(this.context);
        try {
            // Newest lastAccess first, so index 0 is the most recently inserted or updated
            // account.
            String selectQuery = "SELECT * FROM clientaccount ORDER BY lastAccess DESC";

            Cursor c = clientAccountDAO.rawQuery(selectQuery, null);
            clientAccountDAO.gerenciaCursor(c);

            // moveToFirst is false for an empty result, which skips the loop entirely.
            if (c.moveToFirst()) {
                do {
                    ClientAccount clientAccount = buildClientAccount(c);
                    returnList.add(clientAccount);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            BBLog.e(TAG, "listAllLogonAccounts " + e.toString());
            throw new CouldNotListAllException(e.getMessage(), e.getCause());
        } finally {
            clientAccountDAO.close();
            this.lock.unlock();
        }
        return returnList;
    }

    /**
     * Atualiza a imagem de uma conta de cliente.
     *
     * @param clientId       Identificador do cliente.
     * @param newClientImage Destino da imagem do cliente.
     * @return Quantidade de registros alterados.
     * @throws CouldNotUpdateException Em caso de erro de atualização
     */
    @Override
    public int updateClientImage(Long clientId, String newClientImage)
            throws CouldNotUpdateException {
        // Changes only the image column, and unlike updateClientAccount it leaves lastAccess
        // untouched, so list order stays the same.
        this.lock.lock();
        ClientAccountDAO clientAccountDAO = new ClientAccountDAO(this.context);
        int updatedRows = 0;
        try {
            ContentValues valores = new ContentValues();
            // Stored as given, including null or empty, with no fallback to the old value.
            valores.put("clientImage", newClientImage);
            updatedRows = clientAccountDAO.update("clientaccount", valores,
                    "identifier = ?",
                    new String[]{
                            clientId.toString()
                    });
        } catch (Exception e) {
            BBLog.e(TAG, "updateClientImage " + e.toString());
            throw new CouldNotUpdateException(e.getMessage(), e.getCause());
        } finally {
            clientAccountDAO.close();
            this.lock.unlock();
        }
        return updatedRows;
    }

    /**
     * Finds the account with the same account number, branch and holder, returning null when none
     * match and the first row when several do.
     */
    @Override
    public ClientAccount search(ClientAccount clientAccount) throws CouldNotFindException {
        this.lock.lock();
        ClientAccount returnAccount = null;
        ClientAccountDAO clientAccountDAO = new ClientAccountDAO(this.context);
        try {
            StringBuffer sbSelectQuery = new StringBuffer();
            sbSelectQuery.append("SELECT * FROM ");
            sbSelectQuery.append("clientaccount");
            sbSelectQuery.append(" WHERE accountNumber = ? AND " +
                    "clientBranch = ? AND " +
                    "holder = ? ;");

            // holder is an int on the account, so it is concatenated into a string to serve as a
            // bind argument.
            String[] args = {clientAccount.getAccountNumber(), clientAccount.getClientBranch(),
                    "" + clientAccount
                            .getHolder()};

            Cursor c = clientAccountDAO.rawQuery(sbSelectQuery.toString(), args);
            clientAccountDAO.gerenciaCursor(c);

            // Only the first matching row is read; any further matches are ignored.
            if (c.moveToFirst()) {
                returnAccount = buildClientAccount(c);
            }

        } catch (Exception e) {
            BBLog.e(TAG, "searchAccounts " + e.toString());
            throw new CouldNotFindException(e.getMessage(), e.getCause());
        } finally {
            clientAccountDAO.close();
            this.lock.unlock();
        }
        return returnAccount;
    }

    /**
     * Busca uma conta no banco comparando apenas os 4 primeiros caracteres do número da conta e
     * a agência sem os 2 últimos caracteres (dígito).
     *
     * @param clientAccount Conta usada como filtro.
     * @return Conta do banco de dados casado com o filtro.
     * @throws CouldNotFindException Em caso de erro na busca.
     */
    @Override
    public ClientAccount searchWithNoDigit(ClientAccount clientAccount)
            throws CouldNotFindException {
        // Same flow as search, but compares shortened column values against the arguments.
        this.lock.lock();
        ClientAccount returnAccount = null;
        ClientAccountDAO clientAccountDAO = new ClientAccountDAO(this.context);
        try {
            StringBuffer sbSelectQuery = new StringBuffer();
            sbSelectQuery.append("SELECT * FROM ");
            sbSelectQuery.append("clientaccount");
            // For a stored branch "1234-5", LENGTH is 6 and SUBSTR(clientBranch, 1, 4) yields
            // "1234"; an account number "12345678" is compared as "1234".
            sbSelectQuery.append(" WHERE SUBSTR("
                    + "accountNumber, 1, 4) = ? "
                    + " AND  SUBSTR(clientBranch"
                    + ", 1,  LENGTH(clientBranch"
                    + ") - 2) = ? " + " AND " +
                    "holder = ? ;");

            // The filter's account number and branch are bound unchanged, so a match needs them
            // already in the shortened form, such as "1234" and "1234".
            String[] args = {clientAccount.getAccountNumber(), clientAccount.getClientBranch(),
                    "" + clientAccount
                            .getHolder()};

            Cursor c = clientAccountDAO.rawQuery(sbSelectQuery.toString(), args);
            clientAccountDAO.gerenciaCursor(c);

            if (c.moveToFirst()) {
                returnAccount = buildClientAccount(c);
            }

        } catch (Exception e) {
            BBLog.e(TAG, "searchAccounts " + e.toString());
            throw new CouldNotFindException(e.getMessage(), e.getCause());
        } finally {
            clientAccountDAO.close();
            this.lock.unlock();
        }
        return returnAccount;
    }

    /**
     * Looks up one account by its row identifier, returning null when no row has it.
     */
    @Override
    public ClientAccount searchWithIdentifier(Long identifier) throws CouldNotFindException {

        // A null id returns at once, without taking the lock or opening the DAO.
        if (identifier == null) {
            return null;
        }

        this.lock.lock();
        ClientAccount returnAccount = null;
        ClientAccountDAO clientAccountDAO = new ClientAccountDAO(this.context);
        try {
            StringBuffer sbSelectQuery = new StringBuffer();
            sbSelectQuery.append("SELECT * FROM ");
            sbSelectQuery.append("clientaccount");
            sbSelectQuery.append(" WHERE identifier"
                    + " = ?;");

            // The id is bound as text and matched against the identifier column.
            String[] args = {
                    String.valueOf(identifier)
            };

            Cursor c = clientAccountDAO.rawQuery(sbSelectQuery.toString(), args);
            clientAccountDAO.gerenciaCursor(c);

            if (c.moveToFirst()) {
                returnAccount = buildClientAccount(c);
            }

        } catch (Exception e) {
            BBLog.e(TAG, "searchAccounts " + e.toString());
            throw new CouldNotFindException(e.getMessage(), e.getCause());
        } finally {
            clientAccountDAO.close();
            this.lock.unlock();
        }
        return returnAccount;
    }

    /**
     * Builds one account from the cursor's current row. Column names must match the table exactly,
     * including "last_notificatio_update" as spelled here and in
     * updateLastNotificationUpdateForAllAccounts. clientSegment is stored as the segment type code
     * and turned back through AccountType.fromCode.
     */
    private ClientAccount buildClientAccount(Cursor c) {
        ClientAccount clientAccount = new ClientAccount();
        // Each column is read by name, so a missing or renamed column affects every list and
        // search method that calls this.
        clientAccount.setIdentifier(SQLLiteUtil.getLong(c,
                "identifier"));
        clientAccount.setAccountNumber(SQLLiteUtil.getString(c,
                "accountNumber"));
        clientAccount.setClientMCI(SQLLiteUtil.getString(c,
                "clientMCI"));
        clientAccount.setClientBranch(SQLLiteUtil.getString(c,
                "clientBranch"));
        clientAccount.setHolder(SQLLiteUtil.getInt(c,
                "holder"));
        clientAccount.setClientImage(SQLLiteUtil.getString(c,
                "clientImage"));
        clientAccount.setClientName(SQLLiteUtil.getString(c,
                "clientName"));
        clientAccount.setLastNotificationUpdate(SQLLiteUtil.getString(c,
                "last_notificatio_update"));
        clientAccount.setLastAccess(SQLLiteUtil.getDate(c,
                "lastAccess"));
        clientAccount.setClientSegment(AccountType.fromCode(SQLLiteUtil.getInt(c,
                "clientSegment")));
        return clientAccount;
    }

    /**
     * Writes the same notification timestamp to every saved account; the value is stored as a
     * string in "last_notificatio_update".
     */
    public int updateLastNotificationUpdateForAllAccounts(String lastNotificationUpdate)
            throws CouldNotUpdateException {
        this.lock.lock();
        ClientAccountDAO clientAccountDAO = new ClientAccountDAO(this.context);
        int updatedRows = 0;
        try {
            ContentValues valores = new ContentValues();
            // The column name must keep this spelling to match buildClientAccount and the table.
            valores.put("last_notificatio_update", lastNotificationUpdate);
            // The empty where clause and empty argument array put no condition on the rows, which
            // is what lets the update reach every account; the result is the number of rows
            // changed.
            updatedRows = clientAccountDAO.update("clientaccount", valores,
                    "", new String[]{});
        } catch (Exception e) {
            BBLog.e(TAG, "updateClientImage " + e.toString());
            throw new CouldNotUpdateException(e.getMessage(), e.getCause());
        } finally {
            clientAccountDAO.close();
            this.lock.unlock();
        }
        return updatedRows;
    }

    /**
     * @throws CouldNotFindException Caso não haja conta salva ou ocorra erro na busca.
     * @see br.com.bb.android.accountmanager.ClientAccountRepository#getLastLogged()
     */
    @Override
    public ClientAccount getLastLogged() throws CouldNotFindException {
        List<ClientAccount> clientAccounts = null;
        try {
            // Reuses the full listing, which holds the lock only while it reads.
            clientAccounts = this.listAllLogonAccounts();
        } catch (CouldNotListAllException e) {
            throw new CouldNotFindException(e.getMessage(), e.getCause());
        }
        // Both null and empty lists become CouldNotFindException, so callers never get null from
        // this overload.
        if (clientAccounts == null || clientAccounts.isEmpty()) {
            throw new CouldNotFindException("No accounte on divice!");
        }
        // Index 0 is the newest lastAccess because of the list's ORDER BY.
        return clientAccounts.get(0);
    }

    /**
     * Picks the first element of a list already fetched, with no database access and no lock; it
     * relies on the caller keeping listAllLogonAccounts' newest-first order.
     */
    public ClientAccount getLastLogged(List<ClientAccount> clientAccountList) {
        if (clientAccountList != null && clientAccountList.size() > 0) {
            return clientAccountList.get(0);
        }

        // Unlike the no-argument overload, a null or empty list yields null instead of an
        // exception.
        return null;
    }
}
