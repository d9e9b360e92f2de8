/*
 * Stores, counts and removes app notifications in a SQLite table named notifications, turning its
 * rows into Notification objects. Each method that touches the table takes one per-instance
 * read/write lock: inserts, updates, deletes and close take the write lock, and queries take the
 * read lock. Several methods call close() when done, which drops the database helper so that
 * getDBHelper() builds a new one on the next call. The methods that return a Cursor skip close()
 * so the caller can still read the rows. Deleting by id and clear() then signal a static Observer
 * shared by all instances, if one is registered.
 */
package br.com.bb.android.notifications.persistence;

import app.notifications2.NotificationDbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.notifications.EnumNotificationType;
import br.com.bb.android.notifications.Notification;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Observer;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Uses rawQuery, startCursor, getCursor, the column readers and the insert/update/delete helpers
 * inherited from BaseDAO, and overrides getDBHelper() to provide the notification database helper.
 */
public class NotificationDAO extends BaseDAO {

	private static final String TAG = NotificationDAO.class.getSimpleName();
	
	/**
	 * There is one lock per instance, so it only orders calls made through the same
	 * NotificationDAO; separate instances do not block each other. Because ReentrantReadWriteLock
	 * lets the thread that holds the write lock also take the read lock and take the write lock
	 * again, deletePrescritedNotification can call list() inside its write lock.
	 */
	private final ReentrantReadWriteLock mReentrantReadWriteLock = new ReentrantReadWriteLock();
	
	/** The program's helper of the notification database (its current version and schema). */
	private SQLiteOpenHelper mNotificationDBHelper;

	private final Context mContext;

	/**
	 * The field is static, so an observer registered once receives the change signals from every
	 * instance; registering again replaces the previous one.
	 */
	private static Observer notificationObserver;

	
	/**
	 * Creates the helper right away; after close() sets it to null, getDBHelper() rebuilds it from
	 * the stored context.
	 */
	public NotificationDAO(Context context){
		super();
		mContext = context;
		if(mNotificationDBHelper == null){
			mNotificationDBHelper = new NotificationDbHelper(context);
		}
	}
	
	/**
	 * Synchronized so that two threads that both find the helper null do not each build one; this
	 * is the path that recovers the helper after close() has cleared it.
	 */
	@Override
	protected synchronized SQLiteOpenHelper getDBHelper() {
		if(mNotificationDBHelper == null){
			mNotificationDBHelper = new NotificationDbHelper(mContext);
		}
		return mNotificationDBHelper;
	}

	/**
	 * Holds the write lock so that no query or write on this instance is running while the
	 * database and helper are closed. Any exception is logged and swallowed, so callers never see
	 * a close failure.
	 */
	@Override
	public void close() {
		mReentrantReadWriteLock.writeLock().lock();
		try {
			// Besides closing, this drops the helper reference. getDBHelper() creates a new
			// helper on the next call.
			super.close();
			if(mNotificationDBHelper != null){
				mNotificationDBHelper.close();
				mNotificationDBHelper = null;
			}
		} catch (Exception e) {
			BBLog.e(TAG, ".close", e);
		}finally{
			mReentrantReadWriteLock.writeLock().unlock();
		}
	}
	
	/**
	 * Copies each field of the notification into its column, inserts one row, and writes the
	 * generated row id back into the object through setId. Any failure, including a null reception
	 * or creation date, is only logged, so the id stays unchanged and the caller gets no signal.
	 * Unlike delete(long), an insert does not notify the observer.
	 */
	public void insert(Notification notification){
		mReentrantReadWriteLock.writeLock().lock();
		try {
			ContentValues contentValues = new ContentValues();

			contentValues.put("ACTION_URL",notification.getActionUrl());
			contentValues.put("NOTIFICATION_CODE",notification.getNotificationCode());
			contentValues.put("NOTIFICATION_TITLE",notification.getTitle());
			contentValues.put("NOTIFICATION_MESSAGE",notification.getNotificationMessage());

			contentValues.put("CLIENT_ACCOUNT_ID",notification.getClientAccountId());

			// Dates are stored as milliseconds since the epoch; buildNotificacao reads these
			// columns back through getDate.
			contentValues.put("RECEPTION_DATE",notification.getReceptionDate().getTime());
			contentValues.put("CREATION_TIMESTAMP",notification.getCreationTimestamp().getTime());
			
			contentValues.put("VIEWED",notification.isViewed());

			contentValues.put("ACCOUNT_NUMBER",notification.getAccount());
			contentValues.put("CLIENT_BRANCH",notification.getBranch());
			contentValues.put("HOLDER",notification.getHolder());

			// The display and confidential flags are stored as 1 or 0, and buildNotificacao turns
			// them back into booleans by treating any non-zero value as true.
			contentValues.put("NOTIFICATION_CENTRAL",(notification.displayInNotificationCentral() ? 1 : 0));
			contentValues.put("NOTIFICATION_BAR",(notification.displayNotificationBar() ? 1 : 0));
			contentValues.put("NOTIFICATION_TYPE_CODE",notification.getNotificationTypeCode());
			contentValues.put("NOTIFICATION_CONFIDENTIAL",(notification.isConfidential() ? 1 : 0));
			// With no limit date, the column is left out of the insert, and
			// deletePrescritedNotification skips notifications whose date reads back as null.
			if(notification.getMaxVisualizationDate() != null){
				contentValues.put("MAX_VISUALIZATION_DATE",notification.getMaxVisualizationDate().getTime());
			}
			
			long id = insertOrThrow("notifications", NotificationDAOContract.COLUMNS.getInsertColumnHack(), contentValues);
		 	notification.setId(id);
		}catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally{
			mReentrantReadWriteLock.writeLock().unlock();
			// Runs after the write lock is released, because close() takes the write lock itself;
			// any error from it is ignored.
			try {
				close();
			} catch (Exception ex) {}
		}
	}
	
	/**
	 * Writes only the VIEWED column of the row whose _id equals notification.getId(); if no row
	 * has that id, nothing changes. Errors are only logged, and the change is not signalled to the
	 * observer.
	 */
	public void updateViewedAction(Notification notification){
  	  mReentrantReadWriteLock.writeLock().lock();
		try {
			ContentValues contentValues = new ContentValues();
			contentValues.put("VIEWED",notification.isViewed());
			StringBuilder selection = new StringBuilder();
			selection.append("_id").append(" = ? ");
			
			String[] selectionArgs = new String[] {""+notification.getId()};
		 	update("notifications", contentValues, selection.toString(), selectionArgs);
		} catch(Exception e){
			BBLog.w(TAG,""+e.getMessage());
		} finally {
			mReentrantReadWriteLock.writeLock().unlock();
		}
	}
	
	/**
	 * Passes branch, account number, holder and the BB_MENSAGEM type code, in that order, as the
	 * arguments of the contract's where clause, so its placeholders must follow that order.
	 * Exceptions are not caught here and reach the caller, but the finally block still releases
	 * the lock. No observer signal is sent.
	 */
	public void deleteAllBBMenssages(String branch, String accountNumber, String holder) {
		mReentrantReadWriteLock.writeLock().lock();
		try {
			String[] args = new String[]{branch, accountNumber, holder, EnumNotificationType.BB_MENSAGEM.getTypeCode()+""};
			String whereClause = NotificationDAOContract.DELETE_NOTIFICATION_BY_TYPE_WHERE_CLAUSE;
			delete("notifications", whereClause, args);
		} finally {
			mReentrantReadWriteLock.writeLock().unlock();
		}
	}
	
	/**
	 * Works like deleteAllBBMenssages without the type argument: it binds three arguments in
	 * branch, account, holder order, lets exceptions reach the caller, and sends no observer
	 * signal.
	 */
	public void deleteAllMensages(String branch, String accountNumber, String holder) {
		mReentrantReadWriteLock.writeLock().lock();
		try {
			String[] args = new String[]{branch, accountNumber, holder};
			String whereClause = NotificationDAOContract.DELETE_NOTIFICATION_BY_CLIENT_WHERE_CLAUSE;
			delete("notifications", whereClause, args);
		} finally {
			mReentrantReadWriteLock.writeLock().unlock();
		}
	}

	/**
	 * Removes the row with this _id. The observer is signalled after the lock is released, and it
	 * is signalled even when the delete threw and the error was only logged.
	 */
	public void delete(long id) {
		mReentrantReadWriteLock.writeLock().lock();
		try {
			StringBuilder whereClause = new StringBuilder();
			whereClause.append("_id").append(" = ?");
			String[] whereArgs = new String[] { ""+id };
			delete("notifications", whereClause.toString(), whereArgs);
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally{
			mReentrantReadWriteLock.writeLock().unlock();
		}
		
		if (notificationObserver != null){
			notificationObserver.update(null, null);
		}
	}

	/**
	 * Returns every row as a Notification, or an empty list when the query fails or startCursor
	 * returns null. The first row is read before moveToNext is called, so the loop treats a
	 * non-null cursor from startCursor as already positioned on a row.
	 */
	public List<Notification> list(){
  	mReentrantReadWriteLock.readLock().lock();
		List<Notification> notifications = new ArrayList<Notification>();
		
		try {
			String selectQuery = "SELECT * FROM notifications";
			rawQuery(selectQuery, null);

      Cursor cursor = startCursor();
			
			if (cursor != null) {
				notifications.add(buildNotificacao(cursor));
				while (cursor.moveToNext()) { 
					notifications.add(buildNotificacao(cursor));
				}
			}
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally{
			mReentrantReadWriteLock.readLock().unlock();
			try {
				close();
			} catch (Exception ex) {}
		}
		
		return notifications;
	}
	
	/**
	 * Lista as mensagens para a conta do cliente ainda não visualizadas.
	 */
	public List<Notification> searchByClientAccount(String clienteAccount, String clienteBranch, int holder){
		// Binds account, branch and holder to the contract query in that order, with the int
		// holder passed as text (1 becomes "1"), and collects the rows the same way list() does.
		mReentrantReadWriteLock.readLock().lock();
		List<Notification> notifications = new ArrayList<Notification>();
		
		try {
			String selectQuery = NotificationDAOContract.QUERY_UNREAD_MESSAGE_BY_CLIENT_ACCOUNT;
			rawQuery(selectQuery, new String[]{clienteAccount, clienteBranch, holder+""});
			Cursor cursor = startCursor();
			
			if (cursor != null) {
				notifications.add(buildNotificacao(cursor));
				while (cursor.moveToNext()) { 
					notifications.add(buildNotificacao(cursor));
				}
			}
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally{
			mReentrantReadWriteLock.readLock().unlock();
			try {
				close();
			} catch (Exception ex) {}
		}
		
		return notifications;
	}
	
	/**
	 * Retorna a mensagem que o id é igual ao informado.
	 * @param id
	 * @return
	 */
	public Notification searchByNotificationId(String account, String id){
		// Returns a new, empty Notification rather than null when no row is found or the query
		// fails, whereas getByNotificationCode returns null in those cases. Binds account and then
		// id to QUERY_BY_ID.
		mReentrantReadWriteLock.readLock().lock();
		Notification notification = new Notification();

		try {
			String selectQuery = NotificationDAOContract.QUERY_BY_ID;
			rawQuery(selectQuery, new String[]{account, id+""});
			Cursor cursor = startCursor();
			
			if (cursor != null) {
				notification = buildNotificacao(cursor);
			}
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally{
			mReentrantReadWriteLock.readLock().unlock();
			try {
				close();
			} catch (Exception ex) {}
		}
		
		return notification;
	}
	
	/**
	 * Seleciona a mensagem pelo campo NOTIFICATION_CODE.
	 * @param notification
	 * @return
	 */
	public Notification searchByNotificationCode(Notification notification){
  	// Looks up rows by the code of the given notification and builds only the row the cursor
  	// starts on; returns null when there is none or on error. Unlike the list and count methods,
  	// it does not call close() afterwards.
  	mReentrantReadWriteLock.readLock().lock();
		Notification notificationExclude = null;
		
		try {
			String selectQuery = "SELECT * FROM notifications WHERE "+"NOTIFICATION_CODE"+" = ?;";
			rawQuery(selectQuery, new String[]{notification.getNotificationCode()});
			Cursor cursor = startCursor();
			
			if (cursor != null) { 
				notificationExclude = buildNotificacao(cursor);
			}
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally{
			mReentrantReadWriteLock.readLock().unlock();
		}
		
		return notificationExclude;
	}
	
	/**
	 * Picks the query by whether a display list was given: null uses the account query, and any
	 * list selects the rows whose codes appear in it. The returned cursor is left open for the
	 * caller, and the DAO is not closed.
	 */
	public Cursor getCursorSearchWithoutBBMessageByClientAccount(String clienteAccount, String clienteBranch, int holder, List<Notification> mNotificationToDisplay) {
		Cursor cursor = null;
		if(mNotificationToDisplay==null){
			cursor = getCursorSearchWithoutBBMessageByClientAccount(clienteAccount, clienteBranch, holder);
		}else{
			cursor = getCursorForANotificationList(clienteAccount, clienteBranch, holder, mNotificationToDisplay);
		}
		
		return cursor;
	}
	
	/**
	 * Binds account, branch, the BB_MENSAGEM type code, the literal "1" and the holder, in that
	 * order, to the contract query, and returns null if the query throws. The read lock is
	 * released before the caller reads the cursor, so it does not cover that reading.
	 */
	public Cursor getCursorSearchWithoutBBMessageByClientAccount(String clienteAccount, String clienteBranch, int holder) {
		Cursor cursor = null;
		mReentrantReadWriteLock.readLock().lock();
		try {
			String selectQuery = NotificationDAOContract.QUERY_MESSAGES_EXCEPT_BBMESSAGES_BY_CLIENT_ACCOUNT;

			rawQuery(selectQuery, new String[]{clienteAccount, clienteBranch, EnumNotificationType.BB_MENSAGEM.getTypeCode()+"", "1", holder+""});
			cursor = getCursor();
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally {
			mReentrantReadWriteLock.readLock().unlock();
		}

		return cursor;
	}	
	
	/**
	 * Retorna o cursor com notificações buscadas se baseando na lista de notificações informada
	 * @param clienteAccount
	 * @param clienteBranch
	 * @param mNotificationToDisplay
	 * @return
	 */
	private Cursor getCursorForANotificationList(String clienteAccount,String clienteBranch, int holder, List<Notification> mNotificationToDisplay) {
		// The query text and its argument array are built from the same list in the same order, so
		// the i-th placeholder receives the i-th code.
		Cursor cursor = null;
		mReentrantReadWriteLock.readLock().lock();
		try {			
			rawQuery(createQueryToSelectFromAList(mNotificationToDisplay), montArguments(mNotificationToDisplay));
			cursor = getCursor();
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally {
			mReentrantReadWriteLock.readLock().unlock();
		}
		
		return cursor;
	}

	/**
	 * Cria a query necessária para selecionar apenas todas as notificações codigos selecionados
	 * É necessária só quando uma lista de notificações é informada
	 * @param mNotificationToDisplay
	 * @return
	 */
	private String createQueryToSelectFromAList(List<Notification> mNotificationToDisplay) {
		// Writes one NOTIFICATION_CODE = ? term for each list entry, joined by OR, then appends
		// the contract's ordering suffix. For three entries the middle reads "NOTIFICATION_CODE =
		// ?  OR NOTIFICATION_CODE = ?  OR NOTIFICATION_CODE = ? ": no OR follows the last term,
		// because its index 2 is not below size - 1.
		String query = "SELECT * FROM notifications WHERE ";
		String query2 = "";
		String query3 = NotificationDAOContract.QUERY_SELECTED_MESSAGES_OREDER_BY;
		
		for (int i = 0; i < mNotificationToDisplay.size(); i++) {
			query2 += "NOTIFICATION_CODE"+" = ? ";
			if(i < mNotificationToDisplay.size() - 1){
				query2 += " OR ";
			}
		}

		return query+query2+query3;
	}

	/**
	 * Monta um array de argumentos necessarios baseados em uma lista de notificações já selecionadas
	 * @param mNotificationToDisplay
	 * @return
	 */
	private String[] montArguments(List<Notification> mNotificationToDisplay) {
		// Produces one argument per notification, in list order, matching the placeholders that
		// createQueryToSelectFromAList writes.
		String[] args = new String[mNotificationToDisplay.size()];
		for (int i = 0; i < mNotificationToDisplay.size(); i++) {
			args[i] = mNotificationToDisplay.get(i).getNotificationCode();
		}
		
		return args;
	}

	/**
	 * Binds only the id to QUERY_BY_ID and hands back the open cursor, or null on error.
	 */
	public Cursor getCursorSearchById(long id) {
		Cursor cursor = null;
		mReentrantReadWriteLock.readLock().lock();
		try {
			String selectQuery = NotificationDAOContract.QUERY_BY_ID;
			rawQuery(selectQuery, new String[]{""+id});
			cursor = getCursor();
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally {
			mReentrantReadWriteLock.readLock().unlock();
		}

		return cursor;
	}

	/**
	 * Counts this client's unviewed rows of the BB_MENSAGEM type. Account and branch are bound as
	 * arguments, while the type code and the int holder are written into the SQL text; for holder
	 * 2 the condition reads HOLDER = 2. Returns 0 when startCursor gives null or the query fails.
	 */
	public int countBBMessagesByClientAccount(String clienteAccount, String clienteBranch, int holder){
		mReentrantReadWriteLock.readLock().lock();
		int count = 0;
		
		try {
			String selectQuery = "SELECT COUNT(*) FROM notifications WHERE "+
					"ACCOUNT_NUMBER"+" = ? AND "+
					"CLIENT_BRANCH"+" = ? AND "+
					"NOTIFICATION_TYPE_CODE"+" = "+EnumNotificationType.BB_MENSAGEM.getTypeCode()+" AND "+
					"HOLDER"+" = "+holder+" AND "+
					"VIEWED"+" = 0;";
			
			rawQuery(selectQuery, new String[]{clienteAccount, clienteBranch});
			Cursor cursor = startCursor();
			
			if (cursor != null) { 
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally{
			mReentrantReadWriteLock.readLock().unlock();
			try {
				close();
			} catch (Exception ex) {}
		}
		
		return count;
	}
	
	/**
	 * Has the same shape as countBBMessagesByClientAccount, but counts unviewed rows marked
	 * NOTIFICATION_CENTRAL = 1 whose type is anything except BB_MENSAGEM, so no row is counted by
	 * both methods.
	 */
	public int countDefaultNotificationsByClientAccount(String clienteAccount, String clienteBranch, int holder){
		mReentrantReadWriteLock.readLock().lock();
		int count=0;
		
		try {
			String selectQuery = "SELECT COUNT(*) FROM notifications WHERE "+
					"ACCOUNT_NUMBER"+" = ? AND "+
					"CLIENT_BRANCH"+" = ? AND "+
					"NOTIFICATION_CENTRAL"+" = 1 AND "+
					"NOTIFICATION_TYPE_CODE"+" != "+EnumNotificationType.BB_MENSAGEM.getTypeCode()+" AND "+
					"HOLDER"+" = "+holder+" AND "+
					"VIEWED"+" = 0;";
			
			rawQuery(selectQuery, new String[]{clienteAccount, clienteBranch});
			Cursor cursor = startCursor();
			
			if (cursor != null) { 
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally{
			mReentrantReadWriteLock.readLock().unlock();
			try {
				close();
			} catch (Exception ex) {}
		}
		
		return count;
	}
	
	/**
	 * Busca uma notificação baseada no código da notificação.
	 * @param notificationCode
	 * @return
	 */
	public Notification getByNotificationCode(String notificationCode){
  	mReentrantReadWriteLock.readLock().lock();
		Notification notificationExclude = null;
		
		try {
			String selectQuery = "SELECT * FROM notifications WHERE "+"NOTIFICATION_CODE"+" = ?;";
			rawQuery(selectQuery, new String[]{notificationCode});
			Cursor cursor = startCursor();
			
			if (cursor != null) { 
				notificationExclude = buildNotificacao(cursor);
			}
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally{
			mReentrantReadWriteLock.readLock().unlock();
		}
		
		return notificationExclude;
	}
	
	/**
	 * Reads the cursor's current row by column name into a new Notification, so callers position
	 * the cursor before calling. The three flag columns become true for any non-zero value, so
	 * both 1 and 2 give true.
	 */
	public Notification buildNotificacao(Cursor cursor){
		Notification noti = new Notification();
		noti.setId(getLong(cursor, "_id"));
		noti.setActionUrl(getString(cursor, "ACTION_URL"));
		noti.setClientAccountId(getLong(cursor, "CLIENT_ACCOUNT_ID"));
		noti.setMaxVisualizationDate(getDate(cursor, "MAX_VISUALIZATION_DATE"));
		noti.setNotificationCode(getString(cursor, "NOTIFICATION_CODE"));
		noti.setViewed(getBoolean(cursor, "VIEWED"));
		noti.setReceptionDate(getDate(cursor, "RECEPTION_DATE"));
		noti.setCreationTimestamp(getDate(cursor, "CREATION_TIMESTAMP"));
		noti.setNotificationMessage(getString(cursor, "NOTIFICATION_MESSAGE"));
		noti.setTitle(getString(cursor, "NOTIFICATION_TITLE"));
		noti.setAccount(getString(cursor, "ACCOUNT_NUMBER"));
		noti.setBranch(getString(cursor, "CLIENT_BRANCH"));
		noti.setHolder(getString(cursor, "HOLDER"));
		noti.setNotificationTypeCode(getInt(cursor, "NOTIFICATION_TYPE_CODE"));
		noti.setNotificationBar(getInt(cursor, "NOTIFICATION_BAR") == 0 ? false : true);
		noti.setNotificationCentral(getInt(cursor, "NOTIFICATION_CENTRAL") == 0 ? false : true);
		noti.setConfidential(getInt(cursor, "NOTIFICATION_CONFIDENTIAL") == 0 ? false : true);	
		
		return noti;
	}

	/**
	 * Registra um Observer para captura de mudanças de notificações no banco de dados.
	 * @param observer
	 */
	public static void setNotificationObserver( Observer observer ){
		notificationObserver = observer;
	}

	/**
	 * Apaga todas as notificações prescritas.
	 */
	public void deletePrescritedNotification(){
		// Takes a snapshot with list() under the write lock; list() can close the database there
		// because the lock is reentrant. It then deletes expired rows one at a time outside the
		// lock, and each delete(long) takes the lock again and signals the observer. For example,
		// with five rows where one has a limit date before now and one has none, one row is
		// deleted and the observer is signalled once.
		mReentrantReadWriteLock.writeLock().lock();
		List<Notification> notifications = list();
		mReentrantReadWriteLock.writeLock().unlock();
		
		for (Notification notification : notifications) {
			// A row without a limit date is never removed here, and each comparison uses the time
			// at which that check runs.
			if( notification.getMaxVisualizationDate() != null && notification.getMaxVisualizationDate().before(new Date()) ){
				delete(notification.getId());
			}
		}
	}
	
	/**
	 * Método responsável por contar todas as mensagens não lidas
	 * @return Contagem de todas as mensagens não lidas
	 */
	public int countAllMessages() {
		// Counts unviewed rows across all clients and types with no bound arguments; returns 0 on
		// failure or when startCursor returns null.
		mReentrantReadWriteLock.readLock().lock();
		int count = 0;

		try {
			String selectQuery = "SELECT COUNT(*) FROM notifications WHERE "+
					"VIEWED"+" = 0;";

			rawQuery(selectQuery, null);
			Cursor cursor = startCursor();

			if (cursor != null) { 
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally{
			mReentrantReadWriteLock.readLock().unlock();
			try {
				close();
			} catch (Exception ex) {}
		}

		return count;
	}

	/**
	 * Método responsável por limpar a tabela. Apaga todos os dados inseridos até o momento.
	 */
	public void clear(){
		mReentrantReadWriteLock.writeLock().lock();
		try {
			// The where clause "1" is true for every row, so all rows are deleted; the observer is
			// signalled afterwards even if the delete failed and was only logged.
			String whereClause = "1";
			delete("notifications", whereClause, null);
		} catch (Exception e) {
			BBLog.w(TAG,""+e.getMessage());
		} finally{
			mReentrantReadWriteLock.writeLock().unlock();
		}
		
		if (notificationObserver != null){
			notificationObserver.update(null, null);
		}
	}
}
