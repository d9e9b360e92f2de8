/*
 * Keeps client account records in the SQLite table clientaccount and converts rows to
 * ClientAccount objects and back, through one shared instance. Each database method takes the same
 * ReentrantLock, opens a new AccountManagerDao on the context from the latest getInstance call,
 * and closes the DAO and releases the lock in its finally block. findLogon is the main lookup:
 * accounts where isPf() is true match on account number, branch and holder, and the others match
 * on jKey. insertLogon calls findLogon first and returns the existing identifier on a match, and
 * updateLogon uses it to fill in a blank name or image. lastAccess orders listLogons, so
 * getLastLogged returns the most recent logon, and the novoIdAtualizado column holds a "SIM"/"NAO"
 * flag that is counted, read and reset.
 */
package br.com.bb.android.accountmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import account.type.AccountType;
import accountmanager.db.AccountManagerDao;
import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.persistence.SQLLiteUtil;
import logging.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements AccountStore on a single table; callers get the instance through getInstance because
 * the constructor is private.
 */
public class AccountStorage implements AccountStore {

    /**
     * Used as the log tag for every Logger call here, and also as the message of the exception
     * thrown when an insert returns no row id.
     */
    private static final String TAG = "r";
    /**
     * Created on the first getInstance call and reused afterwards; only its context field is
     * replaced on later calls.
     */
    private static AccountStorage instance;
    /**
     * Overwritten on every getInstance call, so each new DAO is built on whichever context was
     * passed most recently.
     */
    private Context context;
    /**
     * Guards every database method. It must be reentrant because updateLogon holds it and then
     * calls findLogon, which locks it again on the same thread.
     */
    private Lock lock = new ReentrantLock();

    private AccountStorage(){}

    /**
     * Reads the row under the cursor's current position by column name, so the caller must first
     * move the cursor to a valid row. clientSegment is stored as an integer code and mapped back
     * through AccountType.fromCode, mirroring the getCode() calls in insertLogon and updateLogon.
     */
    private ClientAccount cursorToAccount(Cursor cur){
        ClientAccount result = new ClientAccount();
        result.setIdentifier(SQLLiteUtil.getString(cur, "identifier"));
        result.setAccountNumber(SQLLiteUtil.getString(cur, "accountNumber"));
        result.setClientMCI(SQLLiteUtil.getString(cur, "clientMCI"));
        result.setClientBranch(SQLLiteUtil.getString(cur, "clientBranch"));
        result.setHolder(SQLLiteUtil.getInt(cur, "holder"));
        result.setClientImage(SQLLiteUtil.getString(cur, "clientImage"));
        result.setClientName(SQLLiteUtil.getString(cur, "clientName"));
        result.setLastNotificationUpdate(SQLLiteUtil.getString(cur, "last_notificatio_update"));
        result.setLastAccess(SQLLiteUtil.getDate(cur, "lastAccess"));
        result.setClientSegment(AccountType.fromCode(SQLLiteUtil.getInt(cur, "clientSegment")));
        result.setIdSalvo(SQLLiteUtil.getString(cur, "novoIdAtualizado"));

        // jKey and clientPJMCI are set only when the column is non-null and non-empty, so a null
        // or "" value leaves the object's own default unchanged.
        if(SQLLiteUtil.getString(cur, "jKey") != null && !SQLLiteUtil.getString(cur, "jKey").isEmpty()){
            result.setjKey(SQLLiteUtil.getString(cur, "jKey"));
        }
        if(SQLLiteUtil.getString(cur, "clientPJMCI") != null && !SQLLiteUtil.getString(cur, "clientPJMCI").isEmpty()){
            result.setClientPJMCI(SQLLiteUtil.getString(cur, "clientPJMCI"));
        }

        return result;
    }

    /**
     * Creates the instance lazily and then replaces its context on every call.
     */
    public static AccountStorage getInstance(Context androidContext){

        if(instance == null){
            instance = new AccountStorage();
        }
        instance.context = androidContext;
        return instance;
    }

    @Override
    public ClientAccount getLastLogged() throws CouldNotFindException{
        List<ClientAccount> allAccounts = null;
        try {
            allAccounts = listLogons();
        } catch (CouldNotListAllException e) {
            throw new CouldNotFindException(e.getMessage(), e.getCause());
        }
        if(allAccounts == null || allAccounts.isEmpty()){
            throw new CouldNotFindException("No accounte on divice!");
        }
        return allAccounts.get(0);
    }

    @Override
    public List<ClientAccount> listAccounts() {
        return null;
    }

    @Override
    public List<ClientAccount> listUpdatedAccounts() {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ClientAccount> listLogons() throws CouldNotListAllException {
        List<ClientAccount> listCClientAccount = new ArrayList<>();
        BaseDAO baseDAO = null;
        lock.lock();
        baseDAO = new AccountManagerDao(context);
        try{

            // Builds "SELECT * FROM clientaccount ORDER BY lastAccess DESC". Rows written by
            // insertLogon with removingAction set have lastAccess 0, so they sort last.
            String order = " ORDER BY " + "lastAccess" +" DESC";
            String select = "SELECT * FROM " +  "clientaccount" + order ;

            Cursor cur = baseDAO.rawQuery(select,  null);
            baseDAO.gerenciaCursor(cur);
            // The do/while visits the first row before advancing, so a single-row result still
            // produces one account.
            if (cur.moveToFirst()) {
                do{
                    listCClientAccount.add(cursorToAccount(cur));
                }while(cur.moveToNext());
            }
        }catch (Exception e){
            Logger.error(TAG, "listAllLogonAccounts " + e.toString());
            throw new CouldNotListAllException( e.getMessage(), e.getCause());
        }finally {
            baseDAO.close();
            lock.unlock();
        }

        return listCClientAccount;
    }

    @Override
    public Integer countUpdatedAccounts() {
        Integer count = 0;
        BaseDAO baseDAO = null;
        lock.lock();
        baseDAO = new AccountManagerDao(context);
        try{

            StringBuffer select = new StringBuffer();
            select.append("SELECT ").append("novoIdAtualizado").
                    append(" FROM ").append("clientaccount");
            select.append(" WHERE ").append("novoIdAtualizado").append(" IS NOT NULL AND ");
            select.append("novoIdAtualizado").append(" == 'SIM'  ;");

            Cursor cur = baseDAO.rawQuery(select.toString(),  new String[0]);
            baseDAO.gerenciaCursor(cur);
            // A freshly returned cursor sits before the first row, so moveToNext alone visits
            // every row, including the first.
            while (cur.moveToNext()) {
                ++count;
            }
        }catch (Exception e){
            Logger.error(TAG, "searchAccounts " + e.toString());
        }finally {
            baseDAO.close();
            lock.unlock();
        }

        return count;
    }

    @Override
    public ClientAccount findLogon(final ClientAccount clientAccount) throws CouldNotFindException{
        ClientAccount result = null;
        BaseDAO baseDAO = null;

        lock.lock();
        baseDAO = new AccountManagerDao(context);
        try{

            StringBuffer select = new StringBuffer();
            String [] selectionArgs = null;
            if(clientAccount.isPf()){
                select.append("SELECT * FROM ").append("clientaccount");
                select.append(" WHERE ").append("accountNumber").append(" = ?" + " AND ");
                select.append("clientBranch").append(" = ?" + " AND ");
                select.append("holder").append(" = ?" + " ;");
                // The int holder is turned into a bind string by concatenation, so holder 1 binds
                // as "1".
                selectionArgs = new String[]{clientAccount.getAccountNumber(), clientAccount.getClientBranch(), clientAccount.getHolder() + ""};
            }else{
                select.append("SELECT * FROM ").append("clientaccount");
                select.append(" WHERE ").append("jKey").append(" = ?;");
                // Accounts where isPf() is false are looked up by jKey alone. A null jKey is
                // passed straight through as the bind argument.
                selectionArgs = new String[]{clientAccount.getJKey()};
            }

            Cursor cur = baseDAO.rawQuery(select.toString(),  selectionArgs);
            baseDAO.gerenciaCursor(cur);
            if (cur.moveToFirst()) {
                result = cursorToAccount(cur);
            }
        }catch (Exception e){
            Logger.error(TAG, "searchAccounts " + e.toString());
            throw new CouldNotFindException( e.getMessage(), e.getCause());
        }finally {
            baseDAO.close();
            lock.unlock();
        }

        return result;
    }

    /**
     * A null id returns null at once, without taking the lock or opening the database. Otherwise
     * the method matches on the identifier column and returns the first row or null.
     */
    public ClientAccount findAccountById(final String id) throws CouldNotFindException {
        if(id == null){
            return null;
        }
        ClientAccount result = null;
        BaseDAO baseDAO = null;

        lock.lock();
        baseDAO = new AccountManagerDao(context);
        try{

            StringBuffer select = new StringBuffer();
            select.append("SELECT * FROM ").append("clientaccount");
            select.append(" WHERE ").append("identifier").append(" = ?;");
            String[] selectionArgs = new String[]{id};

            Cursor cur = baseDAO.rawQuery(select.toString(),  selectionArgs);
            baseDAO.gerenciaCursor(cur);
            if (cur.moveToFirst()) {
                result = cursorToAccount(cur);
            }
        }catch (Exception e){
            Logger.error(TAG, "searchAccounts " + e.toString());
            throw new CouldNotFindException( e.getMessage(), e.getCause());
        }finally {
            baseDAO.close();
            lock.unlock();
        }

        return result;
    }

    @Override
    public String insertLogon(ClientAccount clientAccount) throws CouldNotInsertException {
        ClientAccount clientAccountSearch = null;
        try {
            clientAccountSearch = this.findLogon(clientAccount);
        } catch (CouldNotFindException searchException) {
            final Throwable cause = searchException.getCause();
            throw new CouldNotInsertException(searchException.getMessage(), cause);
        }
        if(clientAccountSearch != null){
            return clientAccountSearch.getIdentifier();
        }

        BaseDAO baseDAO = null;

        lock.lock();
        Logger.debugChunked(TAG, "Entrou lock insert " + new Date());
        baseDAO = new AccountManagerDao(context);
        Long id = -1L;
        try {
            ContentValues values = new ContentValues();
            values.put("accountNumber",        clientAccount.getAccountNumber());
            values.put("clientMCI",            clientAccount.getClientMCI());
            values.put("clientBranch",         clientAccount.getClientBranch());
            values.put("holder",               clientAccount.getHolder());
            values.put("clientImage",          clientAccount.getClientImage());
            values.put("clientName",           clientAccount.getClientName());
            values.put("clientSegment",        clientAccount.getClientSegment().getCode());
            // A removing action stores lastAccess as 0, so listLogons places that account after
            // all others. Otherwise the current epoch milliseconds are stored.
            values.put("lastAccess",           clientAccount.isRemovingAction() ? 0L : System.currentTimeMillis());
            // The flag is written as "SIM" or "NAO"; countUpdatedAccounts and isUpdated read back
            // only the "SIM" form.
            values.put("novoIdAtualizado",     clientAccount.isIdSalvo() ? "SIM" : "NAO");
            // Empty jKey and clientPJMCI are stored as NULL, which cursorToAccount treats the same
            // as empty when it reads them back.
            String onlyJkey = "".equals(clientAccount.getJKey())?null:clientAccount.getJKey();
            values.put("jKey",                 onlyJkey);
            values.put("clientPJMCI",          "".equals(clientAccount.getClientPJMCI())?null:clientAccount.getClientPJMCI());

            // A result above -1 is the new row id. For example, id 42 sets the identifier "42" on
            // the passed object and is returned as "42".
            id = baseDAO.insert("clientaccount", null, values);
            if (id > -1) {
                clientAccount.setIdentifier(id + "");
            }else{
                // This exception is caught by the catch block below and rethrown as a new
                // CouldNotInsertException built from its message and cause.
                throw new CouldNotInsertException(TAG, new Throwable());
            }
        }catch(Exception e){
            Logger.error(TAG, "Insert " + e.toString());
            throw new CouldNotInsertException(e.getMessage(), e.getCause());
        }finally {
            baseDAO.close();
            Logger.debugChunked(TAG, "Saiu lock insert " + new Date());
            lock.unlock();
        }

        return id + "";
    }

    @Override
    public int updateLogon(ClientAccount clientAccount) throws CouldNotUpdateException {
        BaseDAO baseDAO = null;
        int result = 0;

        lock.lock();
        baseDAO = new AccountManagerDao(context);
        try {
            final ClientAccount account = findLogon(clientAccount);
            if (clientAccount.getClientName() == null || clientAccount.getClientName().isEmpty())
                clientAccount.setClientName(account.getClientName());
            if (clientAccount.getClientImage() == null || clientAccount.getClientImage().isEmpty())
                clientAccount.setClientImage(account.getClientImage());

            ContentValues values = new ContentValues();
            values.put("accountNumber", clientAccount.getAccountNumber());
            values.put("clientBranch", clientAccount.getClientBranch());
            values.put("clientMCI", clientAccount.getClientMCI());
            values.put("holder", clientAccount.getHolder());
            values.put("clientImage", clientAccount.getClientImage());
            values.put("clientName", clientAccount.getClientName());
            values.put("clientSegment", clientAccount.getClientSegment().getCode());
            values.put("novoIdAtualizado", clientAccount.isIdSalvo() ? "SIM" : "NAO");
            // Unlike insertLogon, jKey is written as given here, so an empty string stays empty.
            // cursorToAccount ignores it on read either way.
            values.put("jKey",clientAccount.getJKey());
            // lastAccess is always refreshed, which moves this account to the front of listLogons
            // and makes it the result of getLastLogged.
            values.put("lastAccess", System.currentTimeMillis());
            values.put("clientPJMCI", "".equals(clientAccount.getClientPJMCI())?null:clientAccount.getClientPJMCI());

            result = baseDAO.update("clientaccount", values, "identifier" + " = ?", new String[]{String.valueOf(clientAccount.getIdentifier())});
        }catch (Exception e){
            Logger.error(TAG, "updateClientAccount " + e.toString());
            throw new CouldNotUpdateException(e.getMessage(), e.getCause());
        }finally {
            baseDAO.close();
            lock.unlock();
        }

        return result;
    }

    @Override
    public int updateImage(final String identifier, final String image) throws CouldNotUpdateException{
        BaseDAO baseDAO = null;
        int result = 0;

        lock.lock();
        baseDAO = new AccountManagerDao(context);
        try {
            ContentValues values = new ContentValues();
            values.put("clientImage", image);

            result = baseDAO.update("clientaccount", values, "identifier" + " = ?", new String[]{identifier});
        }catch (Exception e){
            Logger.error(TAG, "updateClientImage " + e.toString());
            throw new CouldNotUpdateException(e.getMessage(), e.getCause());
        }finally {
            baseDAO.close();
            lock.unlock();
        }
        return result;
    }

    @Override
    public boolean isUpdated(ClientAccount clientAccount) {
        BaseDAO baseDAO = null;
        boolean result = false;

        lock.lock();
        baseDAO = new AccountManagerDao(context);
        try{

            StringBuffer select = new StringBuffer();
            select.append("SELECT * FROM ").append("clientaccount");
            select.append(" WHERE ").append("identifier").append(" = ? ;");
            // Concatenation turns a null identifier into the string "null", which is then bound as
            // the lookup value.
            String[] selectionArgs = new String[]{clientAccount.getIdentifier() + ""};

            Cursor cur = baseDAO.rawQuery(select.toString(),  selectionArgs);
            if (cur.moveToFirst()) {
                result = "sim".equalsIgnoreCase(SQLLiteUtil.getString(cur, "novoIdAtualizado"));
            }
        }catch (Exception e){
            Logger.error(TAG, "searchAccounts " + e.toString());
        }finally {
            baseDAO.close();
            lock.unlock();
        }

        return result;
    }

    @Override
    public int removeLogon(final ClientAccount clientAccount) throws CouldNotDeleteException {
        BaseDAO baseDAO = null;
        int result = 0;
        lock.lock();
        Logger.debugChunked(TAG, "Entrou lock delete " + new Date());
        baseDAO = new AccountManagerDao(context);
        try {
            result = baseDAO.delete("clientaccount", "identifier" + " = ?", new String[]{String.valueOf(clientAccount.getIdentifier())});
        }catch(Exception e){
            Logger.error(TAG, "Delete " + e.toString());
            throw new CouldNotDeleteException(e.getMessage(), e.getCause());
        }finally {
            baseDAO.close();
            Logger.debugChunked(TAG, "Saiu lock delete " + new Date());
            lock.unlock();
        }
        return result;
    }

    // Writes the given value as last notification update on every stored account.
    @Override
    public int removeLogonById(String id) throws CouldNotUpdateException {
        BaseDAO baseDAO = null;
        int result = 0;
        lock.lock();
        baseDAO = new AccountManagerDao(context);
        try {
            ContentValues values = new ContentValues();
            values.put("last_notificatio_update", id);
            result = baseDAO.update("clientaccount", values, "", new String[0]);
        }catch (Exception e){
            Logger.error(TAG, "updateClientImage " + e.toString());
            throw new CouldNotUpdateException(e.getMessage(), e.getCause());
        }finally {
            baseDAO.close();
            lock.unlock();
        }
        return result;
    }

    @Override
    public void reset() {
        BaseDAO baseDAO = null;
        lock.lock();
        baseDAO = new AccountManagerDao(context);
        try {
            ContentValues values = new ContentValues();
            values.put("novoIdAtualizado", "SIM");
            baseDAO.update("clientaccount", values, null, new String[0]);
        }catch (Exception e){
            Logger.error(TAG, "updateClientAccount " + e.toString());
        }finally {
            baseDAO.close();
            lock.unlock();
        }
    }

    @Override
    public int updateNewId(ClientAccount error){
        return 0;
    }

}
