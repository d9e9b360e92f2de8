/*
 * Stores and queries notifications in a SQLite table named notifications, turning cursor rows into
 * Notification objects and Notification objects into rows. Reads take the instance's read lock and
 * most writes its write lock, and most operations end with super.close() in a finally block. Many
 * list and count queries append getActiveFilter, so rows whose status is deleted, expired or
 * discarded are left out, and several also require the central flag and an unset dismissed flag.
 * Most write methods then call the static Observer with null arguments so a registered listener
 * can reload. Failures are logged and swallowed, except in insertNotification, which rethrows.
 */
package app.notifications2;

import static app.notifications2.NotificationsTable.columns;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import br.com.bb.android.api.persistence.BaseDAO;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.notifications.Notification;

import app.notifications.NotificationStatus;
import app.notifications.NotificationType;

import logging.Logger;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Supplies BaseDAO with its SQLiteOpenHelper through getDBHelper and runs every statement through
 * the inherited rawQuery, update, delete, insertOrThrow and execSQL calls.
 */
public class NotificationDao extends BaseDAO{
	
	private final static String TAG = "c";
	/**
	 * Created in the constructor, handed to BaseDAO by getDBHelper and set to null by close(),
	 * after which getDBHelper returns null.
	 */
	private NotificationDbHelper dbHelper;
	/**
	 * Guards this instance only. Queries share the read lock, while update, delete and insert
	 * methods and close() take the write lock and wait for readers to finish. Two NotificationDao
	 * objects do not exclude each other.
	 */
	private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
	/**
	 * Static, so one listener is shared by every instance. It is called as update(null, null),
	 * which carries no detail of what changed, and leaving it null turns notification off.
	 */
	private static Observer observer;

	/**
	 * Each instance gets its own helper, built from the given context.
	 */
	public NotificationDao(Context context) {
		if (dbHelper == null) {
			dbHelper = new NotificationDbHelper(context);
		}
	}

	

	public static void setObserver(Observer anObserver){
		observer=anObserver;
	}

	/**
	 * Counts unviewed, undismissed rows shown in the notification central that pass
	 * getActiveFilter. The account filter is added only when branch, account and holder are all
	 * non-empty; notificationType narrows the count to one type code and notificationType2
	 * excludes one. Example: countUnviewedForAccount with three non-empty values and
	 * excludeMessages true binds [branch, account, holder, BB_MENSAGEM code]. Returns 0 when the
	 * query fails.
	 */
	private int countNotifications(String branch, String account, String holder, NotificationType notificationType, NotificationType notificationType2){
		int count = 0;
		try{

			List<String> whereClauseArgs = new ArrayList<String>();

			StringBuilder sql = new StringBuilder();
			// The base condition ends with a space so the optional AND clauses can be appended. A
			// NULL dismissed value counts as not dismissed.
			sql.append("SELECT COUNT(*) FROM notifications WHERE " +
					"COALESCE(" + columns.dismissedColumn + ", 0) = 0 AND " + columns.viewedColumn + " = 0 AND " + columns.notificationCentralColumn + " = 1 ");

			if(!StringUtil.isEmptyString(branch) && !StringUtil.isEmptyString(account) && !StringUtil.isEmptyString(holder)){
				sql.append(" AND " + columns.clientBranchColumn + " = ? AND "
						+ columns.accountNumberColumn + " = ? AND "
						+ columns.holderColumn + " = ?");
				whereClauseArgs.add(branch);
				whereClauseArgs.add(account);
				whereClauseArgs.add(holder);
			}

			if(notificationType != null){
				sql.append(" AND " + columns.notificationTypeCodeColumn + " = ? ");
				// Type codes are bound as strings, in the same order as their placeholders are
				// appended to sql.
				whereClauseArgs.add(notificationType.getCode()+"");
			}

			if(notificationType2 != null){
				sql.append(" AND " + columns.notificationTypeCodeColumn + " <> ? ");
				whereClauseArgs.add(notificationType2.getCode()+"");
			}

			sql.append(getActiveFilter());
			sql.append(" ORDER BY " + columns.receptionDateColumn + " DESC;");

			lock.readLock().lock();
			Cursor cursor = this.rawQuery(sql.toString(), whereClauseArgs.toArray(new String[whereClauseArgs.size()]));

			// COUNT(*) yields exactly one row, so count normally takes its value; it stays 0 if
			// there is no cursor or no row.
			if(cursor != null && cursor.moveToFirst()){
				count = cursor.getInt(0);
			}
			if(cursor != null){
				cursor.close();
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			lock.readLock().unlock();
			super.close();
		}
		return count;
	}
		
	public static Observer getObserver() {
		return observer;
	}

	/**
	 * Returns every row, with no status, dismissed or central filter, in the order the database
	 * yields without ORDER BY. findDuplicates builds on this list.
	 */
	public List<Notification> getAllNotifications(){
		Cursor cursor = null;
		
		List<Notification> messages = new ArrayList<Notification>();
		
		try{
			lock.readLock().lock();
			cursor = rawQuery("SELECT * FROM notifications", null);
			if(cursor != null){
				if (cursor.moveToFirst()){
					do{
						messages.add(cursorToNotification(cursor));
					}while(cursor.moveToNext());
				}
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			if(cursor != null){
				cursor.close();
			}
			lock.readLock().unlock();
			super.close();
		}
		
		return messages;
	}

	/**
	 * Returns all BB_MENSAGEM rows for one account, whatever their viewed, dismissed or status
	 * values. The type code is bound as the fourth argument, after branch, account and holder.
	 */
	public List<Notification> getNotificationsForAccount(String branch, String account, String holder){
		Cursor cursor = null;
		List<Notification> messages = new ArrayList<Notification>();
		String whereArgs = "";

		StringBuilder sql = new StringBuilder();
		sql.append("SELECT * FROM notifications WHERE " +
				columns.clientBranchColumn + " = ? AND " +
				columns.accountNumberColumn + " = ? AND " +
				columns.holderColumn + " = ? AND " +
				columns.notificationTypeCodeColumn + " = ? ");
		whereArgs = NotificationType.BB_MENSAGEM.getCode()+"";

		String selectQuery = sql.toString();

		try{
			lock.readLock().lock();
			cursor = this.rawQuery(selectQuery, new String[]{branch,account,holder,whereArgs});
			if(cursor != null){
				if (cursor.moveToFirst()){
					do{
						messages.add(cursorToNotification(cursor));
					}while(cursor.moveToNext());
				}
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			if(cursor != null){
				cursor.close();
			}
			lock.readLock().unlock();
			super.close();
		}

		return messages;
	}

	/**
	 * Returns rows flagged for the notification central, newest creation timestamp first and then
	 * by account number. Only the exact empty string as branch selects the query over all
	 * accounts; any other value binds branch, account and holder. Viewed, dismissed and status are
	 * not filtered here.
	 */
	public List<Notification> getCentralNotifications(String branch, String account, String holder){
		Cursor cursor = null;
		List<Notification> messages = new ArrayList<Notification>();

		StringBuilder sql = new StringBuilder();
		if ("".equals(branch)){
			sql.append("SELECT * FROM notifications WHERE " + columns.notificationCentralColumn + " = 1 ORDER BY " +
					columns.creationTimestampColumn + " DESC," +
					columns.accountNumberColumn + " ;");
		} else{
			sql.append("SELECT * FROM notifications WHERE " + columns.notificationCentralColumn + " = 1 AND " +
					columns.clientBranchColumn + " = ? AND " +
					columns.accountNumberColumn + " = ? AND " +
					columns.holderColumn + " = ? ORDER BY " +
					columns.creationTimestampColumn + " DESC," +
					columns.accountNumberColumn + " ;");
		}

		String selectQuery = sql.toString();

		try{
			lock.readLock().lock();
			cursor = this.rawQuery(selectQuery, 
				"".equals(branch) ? null : new String[]{branch,account,holder});
			if(cursor != null){
				if (cursor.moveToFirst()){
					do{
						messages.add(cursorToNotification(cursor));
					}while(cursor.moveToNext());
				}
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			if(cursor != null){
				cursor.close();
			}
			lock.readLock().unlock();
			super.close();
		}

		return messages;
	}

	/**
	 * Returns central, undismissed, active rows, viewed or not, newest reception date first. The
	 * account filter needs non-empty branch and account and a non-null holder, which is bound
	 * through String.valueOf. With excludeMessages the BB_MENSAGEM code is written into the SQL as
	 * a literal rather than bound.
	 */
	public List<Notification> getFilteredNotifications(String branch, String account, Integer holder, boolean excludeMessages){
		Cursor cursor = null;
		List<Notification> messages = new ArrayList<Notification>();

		try{

			List<String> whereClauseArgs = new ArrayList<String>();

			StringBuilder sql = new StringBuilder();
			sql.append("SELECT * FROM notifications WHERE " +
					"COALESCE(" + columns.dismissedColumn + ", 0) = 0 AND " + columns.notificationCentralColumn + " = 1 ");

			if(!StringUtil.isEmptyString(branch) && !StringUtil.isEmptyString(account) && holder != null){
				sql.append(" AND " + columns.clientBranchColumn + " = ? " +
						" AND " + columns.accountNumberColumn + " = ? " +
						" AND " + columns.holderColumn + " = ?");
				whereClauseArgs.add(branch);
				whereClauseArgs.add(account);
				whereClauseArgs.add(String.valueOf(holder));
			}

			if(excludeMessages){
				sql.append(" AND " + columns.notificationTypeCodeColumn + " <> " + NotificationType.BB_MENSAGEM.getCode());
			}

			sql.append(getActiveFilter());
			sql.append(" ORDER BY " + columns.receptionDateColumn + " DESC;");

			String selectQuery = sql.toString();

			lock.readLock().lock();
			// Without the account filter the list is empty, so an empty array is passed.
			cursor = this.rawQuery(selectQuery, whereClauseArgs.toArray(new String[whereClauseArgs.size()]));
			if(cursor != null){
				if (cursor.moveToFirst()){
					do{
						messages.add(cursorToNotification(cursor));
					}while(cursor.moveToNext());
				}
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			if(cursor != null){
				cursor.close();
			}
			lock.readLock().unlock();
			super.close();
		}

		return messages;
	}

	/**
	 * Passes nulls so the account filter is skipped and rows of every account are returned.
	 */
	public List<Notification> getNotifications(boolean excludeMessages){
		return getFilteredNotifications(null, null, null, excludeMessages);
	}

	/**
	 * Returns the rows that countMessages(false) counts: unviewed, undismissed, central and
	 * active, newest reception date first.
	 */
	public List<Notification> getUnviewedNotifications(){
		Cursor cursor = null;
		List<Notification> messages = new ArrayList<Notification>();

		try{

			// Nothing is ever added, so the query runs with no bound arguments.
			List<String> whereClauseArgs = new ArrayList<String>();

			StringBuilder sql = new StringBuilder();
			sql.append("SELECT * FROM notifications WHERE " +
					"COALESCE(" + columns.dismissedColumn + ", 0) = 0 AND " + columns.viewedColumn + " = 0 AND " + columns.notificationCentralColumn + " = 1 ");
			sql.append(getActiveFilter());

			sql.append(" ORDER BY " + columns.receptionDateColumn + " DESC;");

			String selectQuery = sql.toString();

			lock.readLock().lock();
			cursor = this.rawQuery(selectQuery, whereClauseArgs.toArray(new String[whereClauseArgs.size()]));
			if(cursor != null){
				if (cursor.moveToFirst()){
					do{
						messages.add(cursorToNotification(cursor));
					}while(cursor.moveToNext());
				}
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			if(cursor != null){
				cursor.close();
			}
			lock.readLock().unlock();
			super.close();
		}

		return messages;
	}

	/**
	 * Returns every row that passes getActiveFilter, ignoring the central, viewed and dismissed
	 * flags.
	 */
	public List<Notification> getActiveNotifications(){
		Cursor cursor = null;
		List<Notification> messages = new ArrayList<Notification>();

		try{

			StringBuilder sql = new StringBuilder();
			// WHERE 1 is always true; it gives getActiveFilter, whose text starts with AND, a
			// condition to follow.
			sql.append("SELECT * FROM notifications WHERE 1 ");
			sql.append(getActiveFilter());

			String selectQuery = sql.toString();

			lock.readLock().lock();
			cursor = this.rawQuery(selectQuery, null);
			if(cursor != null){
				if (cursor.moveToFirst()){
					do{
						messages.add(cursorToNotification(cursor));
					}while(cursor.moveToNext());
				}
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			if(cursor != null){
				cursor.close();
			}
			lock.readLock().unlock();
			super.close();
		}

		return messages;
	}
	
	/**
	 * Deletes the rows matched by NotificationsTable.receptionDateWhereClause. The date is bound
	 * as epoch milliseconds.
	 */
	public void deleteBefore(Date date){
		try{
			lock.writeLock().lock();
			
			// date must be non-null. Unlike the other deletes, no observer call follows this one.
			delete("notifications", 
				NotificationsTable.receptionDateWhereClause, 
				new String[]{Long.toString(date.getTime())});
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			lock.writeLock().unlock();
			super.close();
		}
		
	}
	
	/**
	 * Looks up rows by the argument's notification code and returns the first match, or null if
	 * nothing matches or the query fails. The argument's other fields are ignored.
	 */
	public Notification findNotification(Notification targetNotification){
		Cursor cursor = null;
		Notification notification = null;
		
		String selectQuery = "SELECT * FROM notifications WHERE " + columns.notificationCodeColumn + " = ?;";
		
		try{
			lock.readLock().lock();
			cursor = rawQuery(selectQuery, new String[]{targetNotification.getNotificationCode()});
			if(cursor != null){
				if (cursor.moveToFirst()){
					notification = cursorToNotification(cursor);
				}
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			if(cursor != null){
				cursor.close();
			}
			lock.readLock().unlock();
			super.close();
		}
		
		return notification;
	}
	
	/**
	 * Marks one row, chosen by primary key, as APAGADA in the status column rather than setting
	 * the dismissed flag, which drops it from every query using getActiveFilter. The observer is
	 * called while the write lock is still held.
	 */
	public void dismissById(long notificationId){
		try{
			ContentValues values = new ContentValues();
			values.put(columns.notificationStatusColumn, NotificationStatus.APAGADA.getCode());
			this.lock.writeLock().lock();
			this.update("notifications", values, columns.idColumn + " = ? ", new String[]{notificationId + ""});
			if (observer != null){
				observer.update(null, null);
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			this.lock.writeLock().unlock();
			super.close();
		}
	}
	
	/**
	 * Sets the dismissed flag on rows whose flag is currently 0. The observer is called only after
	 * the lock is released and the database closed.
	 */
	public void dismissAll(){
		try{
			ContentValues values = new ContentValues();
			values.put(columns.dismissedColumn, 1);
			this.lock.writeLock().lock();
			this.update("notifications", values, columns.dismissedColumn + " = ? ", new String[]{"0"});
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			this.lock.writeLock().unlock();
			super.close();
		}
		if (observer != null){
			observer.update(null, null);
		}
	}
	
	/**
	 * Parses dateStr with the pattern yyyy-MM-dd-HH.mm.ss in the default time zone, then dismisses
	 * undismissed rows whose creation timestamp falls on that calendar day. The write lock is
	 * taken before the try, so a parse failure still reaches the finally that releases it.
	 */
	public void dismissByDate(String dateStr){
		this.lock.writeLock().lock();
		try{
			ContentValues values = new ContentValues();
			values.put(columns.dismissedColumn, 1);
			
	        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH.mm.ss");
	        Calendar cal = Calendar.getInstance();
			cal.setTime(formatter.parse(dateStr));
			// Only the hour, minute and second fields are reset. The pattern has no milliseconds,
			// so the parsed value already has zero milliseconds and from is exactly midnight.
			cal.set(Calendar.HOUR_OF_DAY, 0);
			cal.set(Calendar.MINUTE, 0);
			cal.set(Calendar.SECOND, 0);
			long from = cal.getTime().getTime();
			
			// The same Calendar is reused, so to falls on the same day as from and ends at
			// 23:59:59 with zero milliseconds. Both bounds are inclusive in the where clause.
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			long to = cal.getTime().getTime();
			
			// Timestamps are compared as epoch milliseconds, the form in which insertNotification
			// stores them.
			this.update("notifications", values, 
					columns.creationTimestampColumn + " >= ? AND " + columns.creationTimestampColumn + " <= ? AND " + columns.dismissedColumn + " = ? ", new String[]{Long.toString(from), Long.toString(to), "0"});
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			this.lock.writeLock().unlock();
			super.close();
		}
		if (observer != null){
			observer.update(null, null);
		}
	}
	
	/**
	 * Writes the notification's dismissed flag to its row by id, so the argument must carry the id
	 * set by insertNotification or read from a cursor.
	 */
	public void updateDismissed(Notification notification){
		try{
			ContentValues values = new ContentValues();
			values.put(columns.dismissedColumn, notification.isDismissed());
			this.lock.writeLock().lock();
			this.update("notifications", values, columns.idColumn + " = ? ", new String[]{notification.getId() + ""});
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			this.lock.writeLock().unlock();
			super.close();
		}
		if (observer != null){
			observer.update(null, null);
		}
	}
	
	/**
	 * Sets status APAGADA on rows whose maximum visualization date is earlier than now and that
	 * are not already APAGADA. Rows with a NULL maximum date never match, because a comparison
	 * with NULL is not true.
	 */
	public void expireOutdated(){
		try{
			ContentValues values = new ContentValues();
			// Now is taken as epoch milliseconds, matching how insertNotification stores the
			// maximum visualization date.
			String timestampN = "" + new Date().getTime();
			values.put(columns.notificationStatusColumn, NotificationStatus.APAGADA.getCode());
			this.lock.writeLock().lock();
			this.update("notifications", values, 
					columns.maxVisualizationDateColumn + " < ? AND " + columns.notificationStatusColumn + " != ?", 
					new String[]{ timestampN, NotificationStatus.APAGADA.getCode() + "" });
			if (observer != null){
				observer.update(null, null);
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			this.lock.writeLock().unlock();
			super.close();
		}
	}

	/**
	 * Writes the viewed flag by id; unlike updateDismissed, no observer call follows.
	 */
	public void updateViewed(Notification notification){
		try{
			ContentValues values = new ContentValues();
			values.put(columns.viewedColumn, notification.isViewed());
			this.lock.writeLock().lock();
			this.update("notifications", values, columns.idColumn + " = ? ", new String[]{notification.getId() + ""});
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			this.lock.writeLock().unlock();
			super.close();
		}
	}
	
	/**
	 * Maps the cursor's current row to a new Notification without moving the cursor, so callers
	 * position it first. Integer flag columns become booleans, with any non-zero value meaning
	 * true. The category code is read as an int and turned back into a string. The push type and
	 * the numeric client account id that insertNotification writes are not read back.
	 */
	public Notification cursorToNotification(Cursor cursor){
		Notification notification = new Notification();
		
		notification.setId(this.getLong(cursor, columns.idColumn));
		notification.setActionUrl(this.getString(cursor, columns.actionUrlColumn));
		notification.setClientAccountId(this.getString(cursor, columns.clientAccountUuidColumn));
		notification.setMaxVisualizationDate(this.getDate(cursor, columns.maxVisualizationDateColumn));
		notification.setNotificationCode(this.getString(cursor, columns.notificationCodeColumn));
		notification.setViewed(this.getBoolean(cursor, columns.viewedColumn));
		notification.setReceptionDate(this.getDate(cursor, columns.receptionDateColumn));
		notification.setCreationTimestamp(this.getDate(cursor, columns.creationTimestampColumn));
		notification.setNotificationMessage(this.getString(cursor, columns.notificationMessageColumn));
		notification.setTitle(this.getString(cursor, columns.notificationTitleColumn));
		notification.setAccount(this.getString(cursor, columns.accountNumberColumn));
		notification.setBranch(this.getString(cursor, columns.clientBranchColumn));
		notification.setHolder(this.getString(cursor,columns.holderColumn));
		notification.setNotificationTypeCode(this.getInt(cursor, columns.notificationTypeCodeColumn));
		notification.setNotificationBar(this.getInt(cursor, columns.notificationBarColumn) != 0);
		notification.setNotificationCentral(this.getInt(cursor, columns.notificationCentralColumn) != 0);
		notification.setConfidential(this.getInt(cursor, columns.notificationConfidentialColumn) != 0);
		notification.setJKey(this.getString(cursor, columns.pjKeyColumn));
		notification.setDismissed(this.getInt(cursor, columns.dismissedColumn) != 0);
		notification.setCategoryCode(this.getInt(cursor, columns.categoryCodeColumn)+"");
		notification.setCategoryName(this.getString(cursor, columns.categoryNameColumn));
		notification.setOperacaoReact(this.getString(cursor, columns.operacaoReactColumn));
		notification.setMciPf(this.getString(cursor,columns.mciPfColumn));
		notification.setMciPj(this.getString(cursor,columns.mciPjColumn));
		notification.setDadosTemplate(this.getString(cursor,columns.dadosTemplateColumn));
		
		return notification;
	}
	
	// Closes the database and releases the helper.
	@Override
	public void close(){
		// Taking the write lock waits for in-flight reads and writes on this instance before the
		// helper is closed.
		this.lock.writeLock().lock();
		try{
			super.close();
			if(this.dbHelper != null){
				this.dbHelper.close();
				// Set to null so that a second close() skips closing the helper.
				this.dbHelper = null;
			}
		}catch(Exception e){
			Logger.errorWithThrowable(TAG, ".close", e);
		}finally{
			this.lock.writeLock().unlock();
		}
	}
	
	/**
	 * Removes every row, since the where clause 1 matches all rows. The observer is notified after
	 * the lock is released.
	 */
	public void deleteAll(){
		try{
			this.lock.writeLock().lock();
			
			delete("notifications", "1", null);
			
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			this.lock.writeLock().unlock();
		}
		if (observer != null){
			observer.update(null, null);
		}
	}
	


	/**
	 * Counts unviewed rows that pass getActiveFilter, without the central and dismissed conditions
	 * that countMessages applies.
	 */
	public int countUnviewed(){
		int count = 0;
		try{

			String selectQuery = 
					"SELECT COUNT(*) FROM notifications WHERE " + columns.viewedColumn + " = 0 " +
					getActiveFilter() +
					" ;";

			lock.readLock().lock();
			Cursor query = rawQuery(selectQuery, null);
			
			if(query != null){
				if (query.moveToFirst()){
					count = query.getInt(0);
				}
				query.close();
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			lock.readLock().unlock();
			super.close();
		}
		
		return count;

	}

	/**
	 * Delegates to countNotifications with no required type; excludeMessages true leaves out
	 * BB_MENSAGEM rows. The account filter applies only when all three strings are non-empty.
	 */
	public int countUnviewedForAccount(String branch, String account, String holder, boolean excludeMessages){
		return countNotifications(branch,account,holder,null , excludeMessages ? NotificationType.BB_MENSAGEM : null);
	}

	/**
	 * Counts across all accounts by passing null account values.
	 */
	public int countMessages(boolean excludeMessages){
		return countUnviewedForAccount(null, null, null, excludeMessages);
	}

	@Override
	protected SQLiteOpenHelper getDBHelper() {
		return this.dbHelper;
	}

	/**
	 * Counts unviewed BB_MENSAGEM rows for one account, ignoring status, central and dismissed
	 * flags. It takes account before branch, the reverse of countUnviewedForAccount's parameters,
	 * and binds them in that order, while holder and the type code are written into the SQL.
	 */
	public int countUnviewedForAccountType(String account, String branch, int holder) {
		int count = 0;
		try {
			String selectQuery =
					"SELECT COUNT(*) FROM notifications WHERE " + columns.accountNumberColumn + " = ?" +
							" AND " + columns.clientBranchColumn + " = ?" +
							" AND " + columns.notificationTypeCodeColumn + " = " + NotificationType.BB_MENSAGEM.getCode() +
							" AND " + columns.holderColumn + " = " + holder +
							" AND " + columns.viewedColumn + " = 0" +
							";";

			lock.readLock().lock();
			Cursor query = rawQuery(selectQuery, new String[]{account, branch});

			if (query != null) {
				if (query.moveToFirst()) {
					count = query.getInt(0);
				}
				query.close();
			}
		} catch (Exception e) {
			Logger.warning(TAG, e.getMessage() + "");
		} finally {
			lock.readLock().unlock();
			super.close();
		}

		return count;
	}
	
	/**
	 * Counts unviewed, undismissed, central, active rows of one type across all accounts.
	 */
	public int countByType(NotificationType type){
		return countByTypeAndAccount(null, null, null, type);
	}
	
	public int countByTypeAndAccount(String branch, String account, String holder, NotificationType type){
		// A null type counts every type. The account filter applies only when all three strings
		// are non-empty.
		return countNotifications(branch, account, holder, type, null);
	}
	
	public void dismiss(Notification notification){
		// Only the id is used, so the row gets status APAGADA.
		this.dismissById(notification.getId());
	}

	/**
	 * Arguments are bound in the order branch, account, holder, BB_MENSAGEM code.
	 * NotificationsTable.clientTypeWhereClause must list its placeholders in that same order.
	 */
	public void deleteMessages(String branch, String account, String holder){
		try{
			lock.writeLock().lock();

			delete("notifications",
					NotificationsTable.clientTypeWhereClause,
					new String[]{branch, account, holder, NotificationType.BB_MENSAGEM.getCode()+""});

		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			lock.writeLock().unlock();
			super.close();
		}
		// The observer runs after the lock is released and the database closed.
		if (observer != null){
			observer.update(null, null);
		}
	}

	/**
	 * Deletes every row of one account. The arguments are bound in branch, account, holder order,
	 * and NotificationsTable.clientAccountWhereClause must list its placeholders in that same
	 * order.
	 */
	public void deleteForAccount(String branch, String account, String holder){
		try{
			lock.writeLock().lock();

			delete("notifications",
					NotificationsTable.clientAccountWhereClause,
					new String[]{branch, account, holder});

		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			lock.writeLock().unlock();
			super.close();
		}
		if (observer != null){
			observer.update(null, null);
		}
	}

	// Excludes deleted, expired and discarded notifications.
	public String getActiveFilter(){
		// A NULL status is compared as 0. Because the text starts with AND, it only works appended
		// after an existing condition.
		return "  AND COALESCE(" + columns.notificationStatusColumn + ", 0) != " + NotificationStatus.APAGADA.getCode() + " " +
				"AND COALESCE(" + columns.notificationStatusColumn + ", 0) != " + NotificationStatus.EXPIRADA.getCode() + " " +
				"AND COALESCE(" + columns.notificationStatusColumn + ", 0) != " + NotificationStatus.DESCARTADA.getCode() + " ";
	}

	/**
	 * Runs NotificationsTable.deduplicateDeleteQuery with no arguments.
	 */
	public void purgeNotifications(){
		try{
			lock.readLock().lock();
			execSQL(NotificationsTable.deduplicateDeleteQuery, new String[0]);
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			lock.readLock().unlock();
			super.close();
		}
	}

	public void markDeletedByCodes(List<Notification> notFound) {
		// An empty list returns at once, with no update and no observer call.
		if(notFound.size() == 0){
			return;
		}
		try{
			ContentValues values = new ContentValues();
			values.put(columns.notificationStatusColumn, NotificationStatus.APAGADA.getCode());
			// Example: three notifications give a code IN (?,?,?) clause, with the three codes
			// bound in list order.
			String whereClause = columns.notificationCodeColumn + " IN (" + buildPlaceholders(notFound.size()) + ")";
			String[] codes = notFound.stream().map(Notification::getNotificationCode).toArray(NotificationDao::newStringArray);
			this.lock.writeLock().lock();
			update("notifications", values, whereClause, codes);
			if (observer != null){
				observer.update(null, null);
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			this.lock.writeLock().unlock();
			super.close();
		}
	}

	/**
	 * Loads all rows and compares the notification codes of each pair, adding the later row of
	 * every matching pair, so the earliest copy of a code is never added. With codes x, y, x in
	 * that order only the third row is added; with three copies of one code the second and third
	 * are. The pair loop takes quadratic time.
	 */
	public Set<Notification> findDuplicates() {
		Set<Notification> duplicates = new HashSet<Notification>();
		List<Notification> all = this.getAllNotifications();

		for(int i=0; i < all.size() - 1; i++){
			for(int j= i+1; j<all.size(); j++){
				if(all.get(i).getNotificationCode().equals(all.get(j).getNotificationCode())){
					duplicates.add(all.get(j));
				}
			}
		}

		return duplicates;
	}

	/**
	 * Runs the same query as findNotification but takes the code directly. The read lock is taken
	 * before the try.
	 */
	public Notification findByCode(String code) {
		Cursor cursor = null;

		lock.readLock().lock();
		Notification notification = null;

		String selectQuery = "SELECT * FROM notifications WHERE " + columns.notificationCodeColumn + " = ?;";

		try{
			cursor = rawQuery(selectQuery, new String[]{code});
			if(cursor != null){
				if (cursor.moveToFirst()){
					notification = cursorToNotification(cursor);
				}
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally{
			if(cursor != null){
				cursor.close();
			}
			lock.readLock().unlock();
			super.close();
		}

		return notification;
	}

	/**
	 * Returns n question marks separated by commas: 3 gives ?,?,? and 0 gives an empty string.
	 */
	private String buildPlaceholders(int notFound) {
		StringBuilder sb = new StringBuilder();
		for(int i=0; i<notFound; i++){
			if(i != 0){
				sb.append(",");
			}
			sb.append("?");
		}

		return sb.toString();
	}

	/**
	 * Runs NotificationsTable.nonTypeEightQuery with account, branch and holder bound in that
	 * order and returns the cursor still open. super.close() is not called here. The caller owns
	 * the cursor and must close it; the result is null when the query throws.
	 */
	public Cursor queryUnviewed(String account, String branch, int holder){
		Cursor cursor = null;
		lock.readLock().lock();
		try{
			String selectQuery = NotificationsTable.nonTypeEightQuery;
			cursor = rawQuery(selectQuery, new String[]{account, branch, holder + ""});
		}catch (Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally {
			lock.readLock().unlock();
		}
		return cursor;
	}

	/**
	 * Selects rows whose code matches any of the given notifications. buildSelectByCodes and
	 * getNotificationCodes both walk the list in order, so placeholders and arguments line up. The
	 * cursor is handed to the caller.
	 */
	private Cursor queryByCodes(String account, String branch, int holder, List<Notification> notifications) {
		Cursor cursor = null;
		try{
			lock.readLock().lock();
			String selectQuery = buildSelectByCodes(notifications);
			cursor = rawQuery(selectQuery, getNotificationCodes(notifications));
		}catch (Exception e){
			Logger.warning(TAG, e.getMessage() + "");
		}finally {
			lock.readLock().unlock();
			super.close();
		}
		return cursor;
	}

	/**
	 * With two notifications this yields "SELECT * FROM notifications WHERE <code> = ?  OR <code>
	 * = ? ", followed by NotificationsTable.orderByReceptionDate. The OR terms are not wrapped in
	 * parentheses.
	 */
	private String buildSelectByCodes(List<Notification> notifications) {
		String selectQuery = NotificationsTable.orderByReceptionDate;
		String clause = "";
		for(int i=0; i<notifications.size(); i++){
			clause += columns.notificationCodeColumn + " = ? ";
			if((i < (notifications.size() - 1))){
				clause += " OR ";
			}
		}

		clause = "SELECT * FROM notifications WHERE " + clause ;
		clause = clause + selectQuery;

		return clause;
	}

	/**
	 * Collects the codes in list order, so index i fills the i-th placeholder made by
	 * buildSelectByCodes.
	 */
	private String[] getNotificationCodes(List<Notification> notifications) {
		String[] codes = new String[notifications.size()];
		for(int i=0; i<notifications.size(); i++){
			codes[i] = notifications.get(i).getNotificationCode();
		}
		return codes;
	}

	/**
	 * Array constructor passed to Stream.toArray in markDeletedByCodes.
	 */
	private static String[] newStringArray(int size) {
		return new String[size];
	}

	/**
	 * A null list queries unviewed rows for the account; otherwise rows are selected by the codes
	 * of the given notifications. The returned cursor belongs to the caller.
	 */
	public Cursor queryNotifications(String account, String branch, int holder, List<Notification> serverNotifications) {
		if(serverNotifications == null){
			return queryUnviewed(account, branch, holder);
		}
		return queryByCodes(account, branch, holder, serverNotifications);
	}
	


	/**
	 * Builds one ContentValues row from the notification and inserts it, then writes the new row
	 * id back into the notification and calls the observer. Unlike the other methods, a failure is
	 * logged and then rethrown. Dates are stored as epoch milliseconds, so the reception date and
	 * creation timestamp must be non-null.
	 */
	public void insertNotification(Notification notification){
		try{
			ContentValues values = new ContentValues();
			
			values.put(columns.pushTypeColumn, notification.ismPushRME());
			values.put(columns.actionUrlColumn, notification.getActionUrl());
			values.put(columns.notificationCodeColumn, notification.getNotificationCode());
			values.put(columns.notificationTitleColumn, notification.getTitle());
			values.put(columns.notificationMessageColumn, notification.getNotificationMessage());
			// The numeric client account id is always stored as 0; the string id goes into the
			// uuid column further down.
			values.put(columns.clientAccountIdColumn, 0);
			values.put(columns.receptionDateColumn, notification.getReceptionDate().getTime());
			values.put(columns.creationTimestampColumn, notification.getCreationTimestamp().getTime());
			values.put(columns.viewedColumn, notification.isViewed());
			values.put(columns.accountNumberColumn, notification.getAccount());
			values.put(columns.clientBranchColumn, notification.getBranch());
			values.put(columns.holderColumn, notification.getHolder());
			values.put(columns.notificationCentralColumn, notification.displayInNotificationCentral() ? 1 : 0);
			values.put(columns.notificationBarColumn, notification.displayNotificationBar() ? 1 : 0);
			values.put(columns.notificationTypeCodeColumn, notification.getNotificationTypeCode());
			values.put(columns.notificationConfidentialColumn, notification.isConfidential() ? 1 : 0);

			// A null maximum visualization date leaves the column unset.
			if(notification.getMaxVisualizationDate() != null){
				values.put(columns.maxVisualizationDateColumn, notification.getMaxVisualizationDate().getTime());
			}

			// The category code is stored as an integer, so a non-numeric string throws
			// NumberFormatException, which the catch rethrows.
			if(notification.getCategoryCode() != null && !notification.getCategoryCode().isEmpty()){
				values.put(columns.categoryCodeColumn, Integer.parseInt(notification.getCategoryCode()));
			}
			if(notification.getCategoryName() != null){
				values.put(columns.categoryNameColumn, notification.getCategoryName());
			}

			values.put(columns.notificationStatusColumn, notification.getStatusCode());
			values.put(columns.pjKeyColumn, notification.getJKey());
			values.put(columns.dismissedColumn, notification.isDismissed() ? 1 : 0);
			values.put(columns.clientAccountUuidColumn, notification.getClientAccountId());
			values.put(columns.operacaoReactColumn, notification.getOperacaoReact());
			values.put(columns.dadosTemplateColumn, notification.getDadosTemplate());
			values.put(columns.mciPfColumn, notification.getMciPf());
			values.put(columns.mciPjColumn, notification.getMciPj());

			// The lock is held only for the insert itself, after every value has been read from
			// the notification.
			lock.writeLock().lock();

			long id = insertOrThrow("notifications", columns.getProjection(), values);
			
			notification.setId(id);

			if (observer != null){
				observer.update(null, null);
			}
		}catch(Exception e){
			Logger.warning(TAG, e.getMessage() + "");
			throw e;
		}finally{
			lock.writeLock().unlock();
			super.close();
		}
	}
}
