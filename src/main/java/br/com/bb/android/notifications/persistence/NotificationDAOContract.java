/*
 * Builds the SQL text for the local notifications table. Column names live on the single shared
 * COLUMNS instance, and every statement here is assembled from them: the create, drop and alter
 * statements that NotificationDBHelper runs, plus select queries and delete conditions. Callers
 * bind the ? placeholders in the order they appear. The select queries filter by account number,
 * branch and holder and return the newest rows first, ordered either by reception date or by
 * creation timestamp.
 */
package br.com.bb.android.notifications.persistence;

import br.com.bb.android.api.persistence.Columns;

public class NotificationDAOContract {

	public static final String TABLE_NAME = "notifications";

	public static final NotificationColumns COLUMNS = new NotificationColumns();

    public static final String SQL_DROP = "DROP TABLE tmp_notifications";

	private final static String CREATE_TABLE_IF_NOT_EXISTS = " CREATE TABLE IF NOT EXISTS ";

	// queries
	public final static String QUERY_UNREAD_MESSAGE_BY_CLIENT_ACCOUNT = "SELECT * FROM notifications WHERE " + COLUMNS.COL_ACCOUNT_NUMBER + " = ? AND " + COLUMNS.COL_CLIENT_BRANCH +" = ? AND " + COLUMNS.COL_HOLDER + " = ? AND " + COLUMNS.COL_VIEWED + " = 0 " + " ORDER BY " + COLUMNS.COL_RECEPTION_DATE + " DESC;";

	/**
	 * Binds account number, branch and holder in that order. Unlike the unread query, it sorts by
	 * creation timestamp instead of reception date.
	 */
	public final static String QUERY_ALL_MESSAGES_BY_CLIENT_ACCOUNT = "SELECT * FROM notifications WHERE " + COLUMNS.COL_ACCOUNT_NUMBER + " = ? AND " + COLUMNS.COL_CLIENT_BRANCH +" = ? AND " + COLUMNS.COL_HOLDER + " = ? " + " ORDER BY " + COLUMNS.COL_CREATION_TIMESTAMP + " DESC;";

	/**
	 * Takes five arguments in this order: account number, branch, a notification type code to
	 * exclude, the central flag value and holder. Rows whose type code is NULL never match,
	 * because a != comparison with NULL is not true in SQL.
	 */
	public final static String QUERY_MESSAGES_EXCEPT_BBMESSAGES_BY_CLIENT_ACCOUNT = "SELECT * FROM notifications WHERE " + COLUMNS.COL_ACCOUNT_NUMBER + 
		" = ? AND " + COLUMNS.COL_CLIENT_BRANCH + " = ? AND " + COLUMNS.COL_NOTIFICATION_TYPE_CODE + " != ? AND " + COLUMNS.COL_NOTIFICATION_CENTRAL + " = ? AND "
		+ COLUMNS.COL_HOLDER + " = ? " + " ORDER BY " + COLUMNS.COL_CREATION_TIMESTAMP + " DESC;";

    /**
     * Ends right after WHERE, so the caller must append its own conditions and then
     * QUERY_SELECTED_MESSAGES_OREDER_BY, which adds the ordering and the closing semicolon.
     */
    public final static String QUERY_SELECTED_MESSAGES = "SELECT * FROM notifications WHERE ";

    public final static String QUERY_SELECTED_MESSAGES_OREDER_BY = " ORDER BY " + COLUMNS.COL_RECEPTION_DATE + " DESC;";

    /**
     * Filters on account number alone, with one placeholder, newest creation timestamp first.
     */
    public final static String QUERY_BY_ID = "SELECT * FROM notifications WHERE " + COLUMNS.COL_ACCOUNT_NUMBER + " = ? " + " ORDER BY " + COLUMNS.COL_CREATION_TIMESTAMP + " DESC;";

	/**
	 * Takes four arguments: account number, branch, holder and notification code.
	 */
	public static final String QUERY_BY_BRANCH_ACC_AND_NOTIFICATION_CODE = "SELECT * FROM notifications WHERE "
			+ COLUMNS.COL_ACCOUNT_NUMBER + " = ? AND " + COLUMNS.COL_CLIENT_BRANCH + " = ? AND " + COLUMNS.COL_HOLDER + " = ? AND " + COLUMNS.COL_NOTIFICATION_CODE + " = ? " + " ORDER BY " + COLUMNS.COL_RECEPTION_DATE
			+ " DESC;";

	// delete parameters
	public final static String DELETE_NOTIFICATION_BY_TYPE_WHERE_CLAUSE = COLUMNS.COL_CLIENT_BRANCH + " = ? AND " + COLUMNS.COL_ACCOUNT_NUMBER + " = ? AND " + COLUMNS.COL_HOLDER + " = ? AND "
			+ COLUMNS.COL_NOTIFICATION_TYPE_CODE + " = ?";

	/**
	 * Holds only the condition text, with no WHERE keyword. Arguments go in the order branch,
	 * account, holder, which swaps the first two compared with the select queries.
	 */
	public final static String DELETE_NOTIFICATION_BY_CLIENT_WHERE_CLAUSE = COLUMNS.COL_CLIENT_BRANCH + " = ? AND " + COLUMNS.COL_ACCOUNT_NUMBER + " = ? AND " + COLUMNS.COL_HOLDER + " = ?";

	/**
	 * Matches rows whose max visualization date is earlier than the bound value. Rows with a NULL
	 * date are never matched, since NULL < ? is not true.
	 */
	public final static String DELETE_PRESCRITED_WHERE_CLAUSE = COLUMNS.COL_MAX_VISUALIZATION_DATE + "<?";

	/**
	 * method that create the SQL command to update and create the columns in TABLE_NAME
	 */
	public static String upgradeFromVersion5To6() {
		StringBuffer sql = new StringBuffer();

		// ALTER TABLE notifications ADD COLUMN newColumn INTEGER;
		sql.append("ALTER TABLE ");
		sql.append(TABLE_NAME);
		sql.append(" ADD COLUMN ");
		// Yields "ALTER TABLE notifications ADD COLUMN NOTIFICATION_CONFIDENTIAL INTEGER". No
		// default is given, so rows that already exist get NULL in the new column.
		sql.append(COLUMNS.COL_CONFIDENTIAL + " INTEGER");

		return sql.toString();
	}

	/**
	 * Adds NOTIFICATION_TITLE as TEXT with no constraint, so older rows hold NULL there. A freshly
	 * created table declares the same column NOT NULL.
	 */
	public static String upgradeFromVersion6To7() {
		StringBuffer sql = new StringBuffer();

		// ALTER TABLE notifications ADD COLUMN newColumn TEXT;
		sql.append("ALTER TABLE ");
		sql.append(TABLE_NAME);
		sql.append(" ADD COLUMN ");
		sql.append(COLUMNS.COL_NOTIFICATION_TITLE + "  TEXT");

		return sql.toString();
	}

	/**
	 * method that creates the SQL command to create the table
	 * 
	 * @return SQL command
	 */
	public static String getSQLCreateTabelaNotificacao() {
		StringBuffer sql = new StringBuffer();

		// With IF NOT EXISTS, the statement does nothing on an existing table and never alters its
		// columns. Schema changes on old databases come from the ALTER builders or from a drop and
		// recreate.
		sql.append(CREATE_TABLE_IF_NOT_EXISTS);

		sql.append(TABLE_NAME);
		sql.append(" ( ");
		sql.append(COLUMNS.COL_ID + " INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , ");
		sql.append(COLUMNS.COL_CLIENT_ACCOUNT_ID + " INTEGER NOT NULL , ");
		sql.append(COLUMNS.COL_NOTIFICATION_CODE + " TEXT NOT NULL , ");
		sql.append(COLUMNS.COL_NOTIFICATION_MESSAGE + " TEXT NOT NULL ,  ");
		sql.append(COLUMNS.COL_NOTIFICATION_TITLE + " TEXT NOT NULL ,  ");
		sql.append(COLUMNS.COL_ACTION_URL + " TEXT NOT NULL , ");
		sql.append(COLUMNS.COL_VIEWED + " INT NOT NULL ,  ");
		// MAX_VISUALIZATION_DATE is the only nullable timestamp column; it is the column
		// DELETE_PRESCRITED_WHERE_CLAUSE compares against.
		sql.append(COLUMNS.COL_MAX_VISUALIZATION_DATE + " TIMESTAMP NULL ,  ");
		sql.append(COLUMNS.COL_RECEPTION_DATE + " TIMESTAMP NOT NULL, ");
		sql.append(COLUMNS.COL_CREATION_TIMESTAMP + " TIMESTAMP NOT NULL, ");
		sql.append(COLUMNS.COL_ACCOUNT_NUMBER + " TEXT NULL, ");
		sql.append(COLUMNS.COL_CLIENT_BRANCH + " TEXT NULL, ");
		sql.append(COLUMNS.COL_HOLDER + " INTEGER NULL, ");
		// When an insert leaves out the type code or any of the flag columns below, they take 0.
		sql.append(COLUMNS.COL_NOTIFICATION_TYPE_CODE + " INTEGER NULL DEFAULT 0, ");
		sql.append(COLUMNS.COL_FACEBANK_MESSAGE_IDENTIFIER + " INTEGER NULL DEFAULT 0, ");
		sql.append(COLUMNS.COL_NOTIFICATION_BAR + " INTEGER NULL DEFAULT 0, ");
		sql.append(COLUMNS.COL_NOTIFICATION_CENTRAL + " INTEGER NULL DEFAULT 0, ");
		// The last column has no trailing comma because " );" closes the list.
		sql.append(COLUMNS.COL_CONFIDENTIAL + " INTEGER NULL DEFAULT 0");
		sql.append(" );");

		return sql.toString();
	}

	/**
	 * IF EXISTS keeps the drop from failing when the table is absent, such as before the recreate
	 * in NotificationDBHelper.
	 */
	public static String dropTableNotificacao() {
		StringBuffer sql = new StringBuffer();

		sql.append("DROP TABLE IF EXISTS ");
		sql.append(TABLE_NAME);

		return sql.toString();
	}

	public static final class NotificationColumns implements Columns {
		public final String COL_ID = "_id";

		public final String COL_CLIENT_ACCOUNT_ID = "CLIENT_ACCOUNT_ID";

		public final String COL_NOTIFICATION_CODE = "NOTIFICATION_CODE";

		public final String COL_NOTIFICATION_MESSAGE = "NOTIFICATION_MESSAGE";
		
		public final String COL_NOTIFICATION_TITLE = "NOTIFICATION_TITLE";

		public final String COL_ACTION_URL = "ACTION_URL";

		public final String COL_VIEWED = "VIEWED";

		public final String COL_MAX_VISUALIZATION_DATE = "MAX_VISUALIZATION_DATE";

		public final String COL_RECEPTION_DATE = "RECEPTION_DATE";

		public final String COL_CREATION_TIMESTAMP = "CREATION_TIMESTAMP";

		public final String COL_ACCOUNT_NUMBER = "ACCOUNT_NUMBER";

		public final String COL_CLIENT_BRANCH = "CLIENT_BRANCH";

		public final String COL_HOLDER = "HOLDER";

		public final String COL_NOTIFICATION_TYPE_CODE = "NOTIFICATION_TYPE_CODE";

		public final String COL_FACEBANK_MESSAGE_IDENTIFIER = "FACEBANK_MESSAGE_IDENTIFIER";

		public final String COL_NOTIFICATION_CENTRAL = "NOTIFICATION_CENTRAL";

		public final String COL_NOTIFICATION_BAR = "NOTIFICATION_BAR";

		public final String COL_CONFIDENTIAL = "NOTIFICATION_CONFIDENTIAL";

		/**
		 * Returns a comma-separated list of 12 column names. It leaves out _id, account number,
		 * branch, holder and the bar and central flags, so any values list paired with it must
		 * match these 12 in this exact order.
		 */
		public String getInsertColumnHack() {
			StringBuffer value = new StringBuffer();
			value.append(NotificationDAOContract.COLUMNS.COL_CLIENT_ACCOUNT_ID).append(", ");
			value.append(NotificationDAOContract.COLUMNS.COL_NOTIFICATION_CODE).append(", ");
			value.append(NotificationDAOContract.COLUMNS.COL_NOTIFICATION_MESSAGE).append(", ").append(COL_NOTIFICATION_TITLE).append(", ");
			value.append(NotificationDAOContract.COLUMNS.COL_ACTION_URL).append(", ");
			value.append(NotificationDAOContract.COLUMNS.COL_VIEWED).append(", ");
			value.append(NotificationDAOContract.COLUMNS.COL_MAX_VISUALIZATION_DATE).append(", ");
			value.append(NotificationDAOContract.COLUMNS.COL_RECEPTION_DATE).append(", ");
			value.append(NotificationDAOContract.COLUMNS.COL_NOTIFICATION_TYPE_CODE).append(", ");
			value.append(NotificationDAOContract.COLUMNS.COL_FACEBANK_MESSAGE_IDENTIFIER).append(", ");
			value.append(NotificationDAOContract.COLUMNS.COL_CREATION_TIMESTAMP).append(", ");
			value.append(NotificationDAOContract.COLUMNS.COL_CONFIDENTIAL);

			return value.toString();
		}

		/**
		 * Returns 16 names in a fixed order and leaves out NOTIFICATION_BAR and
		 * NOTIFICATION_CENTRAL, so a projection built from this array never reads those two flags.
		 */
		@Override
		public String[] toStringArray() {
			return new String[] { COL_ID, COL_CLIENT_ACCOUNT_ID, COL_NOTIFICATION_CODE, COL_NOTIFICATION_MESSAGE, COL_NOTIFICATION_TITLE, COL_ACTION_URL, COL_VIEWED, COL_MAX_VISUALIZATION_DATE,
					COL_RECEPTION_DATE, COL_ACCOUNT_NUMBER, COL_CLIENT_BRANCH, COL_HOLDER, COL_NOTIFICATION_TYPE_CODE, COL_FACEBANK_MESSAGE_IDENTIFIER, COL_CREATION_TIMESTAMP, COL_CONFIDENTIAL };
		}
	}

	public static final String FACEBANK_NOTIFICATIONS_RECEIVED = "FB_NOTIFICATIONS_RECEIVED";

}
