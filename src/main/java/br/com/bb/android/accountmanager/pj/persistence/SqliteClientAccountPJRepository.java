/*
 * Stores, finds, updates and deletes PJ client accounts in the clientaccount_pj SQLite table. One
 * shared instance keeps the latest Context and one ReentrantLock. Every operation builds a fresh
 * ClientAccountPJDAO from that Context, runs only if tryLock succeeds, and closes the DAO and
 * releases the lock in finally. Because tryLock does not wait, a call made while another thread
 * holds the lock skips the database and returns its default: -1, null or an empty list. Rows
 * become objects through buildClientAccount, and insert calls search first so an account whose J
 * key is already stored is not added again.
 */
package br.com.bb.android.accountmanager.pj.persistence;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import br.com.bb.android.accountmanager.exception.CouldNotDeleteException;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.accountmanager.exception.CouldNotInsertException;
import br.com.bb.android.accountmanager.exception.CouldNotListAllException;
import br.com.bb.android.accountmanager.exception.CouldNotUpdateException;
import br.com.bb.android.accountmanager.pj.ClientAccountPJ;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.persistence.SQLLiteUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Sqlite repository for handling ClientAccountPJ data.
 *
 */
public class SqliteClientAccountPJRepository implements br.com.bb.android.accountmanager.pj.ClientAccountPJRepository {

    private static final String TAG = SqliteClientAccountPJRepository.class.getSimpleName();
    /**
     * Created on the first getSharedInstance call and reused after that, so its lock is shared by
     * every caller.
     */
    private static SqliteClientAccountPJRepository shared = null;
    /**
     * Replaced on every getSharedInstance call; each DAO created afterwards uses whichever Context
     * was set last.
     */
    private Context context;
	private Lock lock = new ReentrantLock();

    private SqliteClientAccountPJRepository() {
    	
    }

    public static SqliteClientAccountPJRepository getSharedInstance(Context context) {
        if(shared == null) {
            shared = new SqliteClientAccountPJRepository();
        }
        shared.context = context;
        return shared;
    }

    /**
     * Returns the row id of the matching or newly inserted account. Example: if search finds a
     * stored row with the same J key, that row's getIdentifierPJ() is returned and nothing is
     * written. Otherwise a new row gets the J key and client name, the database supplies the
     * identifier, and that id is copied back into the given object.
     */
    public long insert(ClientAccountPJ clientAccountPJ) throws CouldNotInsertException {
        long id = -1;
        ClientAccountPJ acc;
		try {
			acc = search(clientAccountPJ);
	        if(acc != null ){
	        	id = acc.getIdentifierPJ();
	        }else if(lock.tryLock()){
	        	BBLog.d(TAG, "lock insert "+new Date());
	            ClientAccountPJDAO dao = new ClientAccountPJDAO(context);
	            try {
					ContentValues values = new ContentValues();
					values.put(ClientAccountPJDAO.COLUMNS_PJ.COL_CLIENT_J_KEY, clientAccountPJ.getJKey());
					values.put(ClientAccountPJDAO.COLUMNS_PJ.COL_CLIENT_NAME, clientAccountPJ.getClientName());
					id = dao.insert("clientaccount_pj", null, values);
					// A result of -1 or lower counts as failure; the exception thrown here is
					// caught by the catch below and rewrapped with its message and cause.
					if (id <=-1) {
						throw new CouldNotInsertException(TAG, new Throwable());
					}
					clientAccountPJ.setIdentifier(id);
				} catch (Exception e) {
					BBLog.e(TAG, "Insert "+e.toString());
					CouldNotInsertException ex = new CouldNotInsertException(e.getMessage(), e.getCause());
					throw ex;
				}finally{
	            	dao.close();
	            	BBLog.e(TAG, "unlock insert "+new Date());
					lock.unlock();
				}
			}
		} catch (CouldNotFindException e) {
			CouldNotInsertException ex = new CouldNotInsertException(e.getMessage(), e.getCause());
			throw ex;
		}
        return id;
    }

    /**
     * Deletes rows whose identifier equals the account's getIdentifier() and returns the DAO's row
     * count, or -1 when the lock could not be taken.
     */
    public int delete(ClientAccountPJ clientAccountPJ) throws CouldNotDeleteException {
        int response = -1;
        if(lock.tryLock()){
        	BBLog.d(TAG, "lock delete "+new Date());
            ClientAccountPJDAO dao = new ClientAccountPJDAO(context);
            try {
                
                String whereClause = ClientAccountPJDAO.COLUMNS_PJ.COL_IDENTIFIER + " = ?";
                response =  dao.delete("clientaccount_pj", whereClause, new String[] { String.valueOf(clientAccountPJ.getIdentifier()) });
            } catch (Exception e) {
            	BBLog.e(TAG, "Delete " + e.toString());
            	CouldNotDeleteException ex = new CouldNotDeleteException(e.getMessage(), e.getCause());
            	throw ex;
            }finally{
        		dao.close();
        		BBLog.d(TAG, "unlock delete "+new Date());
        		lock.unlock();
            }
        }

        return response;
    }

    /**
     * Reads every row in cursor order; the list is empty both when the table has no rows and when
     * the lock is busy.
     */
    public List<ClientAccountPJ> listAllLogonAccounts() throws CouldNotListAllException {
        List<ClientAccountPJ> returnList = new ArrayList<ClientAccountPJ>();
        if(lock.tryLock()) {
        	BBLog.e(TAG, "lock list "+new Date());
            ClientAccountPJDAO dao = new ClientAccountPJDAO(context);
            try {
                String selectQuery = "SELECT * FROM clientaccount_pj";

                Cursor c = dao.rawQuery(selectQuery, null);
                dao.gerenciaCursor(c);

                // moveToFirst returns false on an empty result, so the do-while body runs only
                // when at least one row exists.
                if (c.moveToFirst()) {
                    do {
                        ClientAccountPJ ca = buildClientAccount(c);
                        returnList.add(ca);
                    } while (c.moveToNext());
                }
            } catch (Exception e) {
            	BBLog.e(TAG, "listAllLogonAccounts " + e.toString());
            	CouldNotListAllException ex = new CouldNotListAllException(e.getMessage(), e.getCause());
            	throw ex;
            }finally{
            	dao.close();
            	lock.unlock();
            }
        }
        return returnList;
    }

    /**
     * Writes the J key and client name onto the row matching the account's identifier, leaving the
     * identifier unchanged; returns the affected row count, or -1 when the lock is busy.
     */
    public int updateClientAccountPJ(ClientAccountPJ clientAccountPJ) throws CouldNotUpdateException {
        int response = -1;
        if(lock.tryLock()) {
        	ClientAccountPJDAO dao = new ClientAccountPJDAO(context);
            try {
				ContentValues values = new ContentValues();
				values.put(ClientAccountPJDAO.COLUMNS_PJ.COL_CLIENT_J_KEY, clientAccountPJ.getJKey());
				values.put(ClientAccountPJDAO.COLUMNS_PJ.COL_CLIENT_NAME, clientAccountPJ.getClientName());
                String whereClause = ClientAccountPJDAO.COLUMNS_PJ.COL_IDENTIFIER + " = ?";
				response = dao.update("clientaccount_pj", values, whereClause,new String[] { String.valueOf(clientAccountPJ.getIdentifier()) });
				// Reached only when update returned normally; an exception skips this call and
				// goes to the catch.
				dao.setTransactionSuccessful();
            } catch (Exception e) {
            	BBLog.e(TAG, "updateClientAccountPJ " + e.toString());
            	CouldNotUpdateException ex = new CouldNotUpdateException(e.getMessage(), e.getCause());
            	throw ex;
            }finally{
            	dao.close();
                lock.unlock(); 
            }
        }

        return response;
    }

    @Override
    public ClientAccountPJ search(ClientAccountPJ clientAccountPJ) throws CouldNotFindException {
    	ClientAccountPJ returnList = null;
        if(lock.tryLock()) {
        	BBLog.e(TAG, "lock search "+new Date());
            ClientAccountPJDAO dao = new ClientAccountPJDAO(context);
            try {
                StringBuffer sbSelectQuery = new StringBuffer();
                sbSelectQuery.append("SELECT * FROM ");
                sbSelectQuery.append("clientaccount_pj");
                sbSelectQuery.append(" WHERE " + ClientAccountPJDAO.COLUMNS_PJ.COL_CLIENT_J_KEY + " = ? ;");
                // Concatenating with an empty string turns a null J key into the text "null", so
                // the query then matches only rows storing that literal text.
                String[] args = { clientAccountPJ.getJKey() + "" };
                Cursor c1 = dao.rawQuery(sbSelectQuery.toString(), args);
                dao.gerenciaCursor(c1);

                if (c1.moveToFirst()) {
                    returnList = buildClientAccount(c1);
                }

            } catch (Exception e) {
            	BBLog.e(TAG, "searchAccounts " + e.toString());
            	CouldNotFindException ex = new CouldNotFindException(e.getMessage(), e.getCause());
            	throw ex;
            }
            finally {
                dao.close();
                lock.unlock();
                BBLog.e(TAG, "unlock search "+new Date());
            }

        }
        return returnList;
    }

	@Override
	public ClientAccountPJ searchWithIdentifier(Long identifier) throws CouldNotFindException {
        ClientAccountPJ response = null; 
		if(identifier != null && lock.tryLock()) {
        	BBLog.e(TAG, "lock searchWithIdentifier "+new Date());
            ClientAccountPJDAO dao = new ClientAccountPJDAO(context);
            try {
                StringBuffer sbSelectQuery = new StringBuffer();
                sbSelectQuery.append("SELECT * FROM ");
                sbSelectQuery.append("clientaccount_pj");
                sbSelectQuery.append(" WHERE " + ClientAccountPJDAO.COLUMNS_PJ.COL_IDENTIFIER + " = ?;");
                String[] args = { String.valueOf(identifier) };
                Cursor c1 = dao.rawQuery(sbSelectQuery.toString(), args);
                dao.gerenciaCursor(c1);

                if (c1.moveToFirst()) {
                    response = buildClientAccount(c1);
                }

            } catch (Exception e) {
            	BBLog.e(TAG, "searchAccounts " + e.toString());
            	CouldNotFindException ex = new CouldNotFindException(e.getMessage(), e.getCause());
            	throw ex;
            }finally {
                dao.close();
                lock.unlock();
                BBLog.e(TAG, "unlock searchWithIdentifier "+new Date());
            }

        }
        return response;
	}

    /**
     * Each value is fetched by column name through SQLLiteUtil, so the cursor must carry the
     * identifier, name and J key columns, as the SELECT * queries here do.
     */
    private ClientAccountPJ buildClientAccount(Cursor cursor) {
        ClientAccountPJ clientAccountPJ = new ClientAccountPJ();
        clientAccountPJ.setIdentifier(SQLLiteUtil.getLong(cursor, ClientAccountPJDAO.COLUMNS_PJ.COL_IDENTIFIER));
        clientAccountPJ.setClientName(SQLLiteUtil.getString(cursor, ClientAccountPJDAO.COLUMNS_PJ.COL_CLIENT_NAME));
        clientAccountPJ.setJKey(SQLLiteUtil.getString(cursor, ClientAccountPJDAO.COLUMNS_PJ.COL_CLIENT_J_KEY));
        return clientAccountPJ;
    }

}
