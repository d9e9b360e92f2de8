/*
 * Keeps events in one SQLite table and holds it to a row-count limit and a size limit. Each
 * operation acquires a helper from the DatabaseConnectionManager, runs SQL built from the column
 * constants and releases the helper; errors go to the manager's handleError. indexOfTag inserts a
 * record and reports whether a limit is reached. clearQueue trims half the rows, oldest first or
 * by priority group, and sends metrics to an optional StatsListener. Reads turn cursors into
 * EventRecord or ExpiringKey lists, deletes go by row id or event type, and schema callbacks from
 * the manager create the table or drop and recreate it.
 */
package com.alvotia.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class EventDatabase implements Cache2, StateListener {
    private static final String TAG = Logger.tagFor(EventDatabase.class);

    /**
     * _id is INTEGER PRIMARY KEY, so in SQLite it is the same value as ROWID, which the trim
     * statements select on.
     */
    @VisibleForTesting
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE events("
                    + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + "timestamp INTEGER, "
                    + "event_values BLOB, "
                    + "event_values_text TEXT, "
                    + "event_type TEXT);";

    @VisibleForTesting
    public static final String DROP_TABLE_SQL = "DROP TABLE IF EXISTS events";

    @VisibleForTesting
    public static final String ID_COLUMN = "_id";

    /**
     * byte_size is not a table column; it exists only as the alias of length(event_values_text) in
     * getSizeQuery, so on every other query its index is -1.
     */
    @VisibleForTesting
    public static final String BYTE_SIZE_COLUMN = "byte_size";

    @VisibleForTesting
    public static final String TABLE_NAME = "events";

    @VisibleForTesting
    public static final String EVENT_TYPE_COLUMN = "event_type";

    @VisibleForTesting
    public static final String EVENT_VALUES_TEXT_COLUMN = "event_values_text";

    @VisibleForTesting
    public static final String TIMESTAMP_COLUMN = "timestamp";

    @VisibleForTesting
    public static final String EVENT_VALUES_COLUMN = "event_values";

    /**
     * Shared by every operation below; each one pairs acquire with release on it.
     */
    @VisibleForTesting
    public DatabaseConnectionManager databaseHolder;
    private StatsListener listener;
    /**
     * Both limits are read by indexOfTag and clearQueue; if never set on the Builder they stay 0.
     */
    private final int maxEventCount;
    private final long maxByteSize;
    /**
     * Ordered event-type groups used by getTrimSql; when null or empty, clearQueue deletes the
     * oldest rows instead.
     */
    @VisibleForTesting private List<List<String>> priorityGroups;

    /**
     * Receives one Metrics object at the end of each clearQueue call while a listener is set.
     */
    public interface StatsListener {
        void onStats(Metrics metrics);
    }

    /**
     * Settings are copied first, then this object is handed to databaseHolder.execute, and only
     * after that is the listener assigned; a holder left null on the Builder fails at the execute
     * call.
     */
    public EventDatabase(Builder builder) {
        this.priorityGroups = builder.priorityGroups;
        this.maxEventCount = builder.maxEventCount;
        this.maxByteSize = builder.maxByteSize;
        this.databaseHolder = builder.databaseHolder;
        this.databaseHolder.execute(this);
        this.listener = builder.listener;
    }

    public static class Builder {
        private int maxEventCount;
        private long maxByteSize;
        private StatsListener listener;
        private DatabaseConnectionManager databaseHolder;
        private List<List<String>> priorityGroups;

        public Builder setMaxEventCount(int maxEventCount) {
            this.maxEventCount = maxEventCount;
            return this;
        }

        public Builder setMaxByteSize(long maxByteSize) {
            this.maxByteSize = maxByteSize;
            return this;
        }

        public Builder setListener(StatsListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setDatabaseHolder(DatabaseConnectionManager databaseHolder) {
            this.databaseHolder = databaseHolder;
            return this;
        }

        public Builder setPriorityGroups(List<List<String>> priorityGroups) {
            this.priorityGroups = priorityGroups;
            return this;
        }

        public EventDatabase build() {
            return new EventDatabase(this);
        }
    }

    /**
     * Any error from the CREATE TABLE goes to handleError instead of being thrown, so
     * dropAndCreate callers get no exception from this step.
     */
    @Override
    public synchronized void onConnected(SqliteDatabaseHelper databaseHelper) {
        try {
            databaseHelper.execSql(CREATE_TABLE_SQL);
        } catch (Throwable e) {
            databaseHolder.handleError(e);
        }
    }

    /**
     * The version numbers are ignored; this and onResult both discard all stored events by
     * dropping and recreating the table.
     */
    @Override
    public void onError(SqliteDatabaseHelper databaseHelper, int oldVersion, int newVersion) {
        dropAndCreate(databaseHelper);
    }

    /**
     * DROP comes first so the CREATE in onConnected runs against an empty schema.
     */
    private void dropAndCreate(SqliteDatabaseHelper databaseHelper) {
        try {
            databaseHelper.execSql(DROP_TABLE_SQL);
            onConnected(databaseHelper);
        } catch (Throwable e) {
            databaseHolder.handleError(e);
        }
    }

    @Override
    public void onResult(SqliteDatabaseHelper databaseHelper, int oldVersion, int newVersion) {
        dropAndCreate(databaseHelper);
    }

    /**
     * Turns each cursor row into an EventRecord and closes the cursor in every case. A null cursor
     * gives an empty list, while an error while reading gives null after handleError, so callers
     * can receive either.
     */
    private List<EventRecord> readEvents(Cursor cursor) {
        List<EventRecord> events = new ArrayList<>();
        if (cursor != null) {
            try {
                // A column absent from the result gives index -1, and each field then falls back
                // to null, 0 or -1.
                int timestampIndex = cursor.getColumnIndex(TIMESTAMP_COLUMN);
                int eventValuesIndex = cursor.getColumnIndex(EVENT_VALUES_TEXT_COLUMN);
                int eventTypeIndex = cursor.getColumnIndex(EVENT_TYPE_COLUMN);
                int idIndex = cursor.getColumnIndex(ID_COLUMN);
                int byteSizeIndex = cursor.getColumnIndex(BYTE_SIZE_COLUMN);

                while (cursor.moveToNext()) {
                    JSONObject eventValues;
                    int eventType;
                    String eventTypeName =
                            (eventTypeIndex > -1) ? cursor.getString(eventTypeIndex) : null;
                    long timestamp = (timestampIndex > -1) ? cursor.getLong(timestampIndex) : 0;
                    String eventValuesString =
                            getNullableString(eventValuesIndex, cursor);
                    // The row id, not the event_type text, goes into setType; the event_type text
                    // goes into setSource.
                    eventType = (idIndex > -1) ? cursor.getInt(idIndex) : -1;

                    // With text present the size is its character length, e.g. {"a":1} gives 7;
                    // the byte_size column is read only when the text is null.
                    int byteSize =
                            (byteSizeIndex > -1 && eventValuesString == null)
                                    ? cursor.getInt(byteSizeIndex)
                                    : eventValuesString.length();

                    eventValues =
                            (eventValuesString != null) ? new JSONObject(eventValuesString) : null;

                    // The timestamp travels as start time and the computed size as end time.
                    events.add(
                            new EventRecord.Builder2()
                                    .setStartTime(timestamp)
                                    .setPayload(eventValues)
                                    .setSource(eventTypeName)
                                    .setType(eventType)
                                    .setEndTime(byteSize)
                                    .build());
                }
            } catch (Throwable e) {
                databaseHolder.handleError(e);
                return null;
            } finally {
                cursor.close();
            }
        }

        return events;
    }

    /**
     * Index -1 means the column is absent and gives null instead of a cursor read.
     */
    public String getNullableString(int column, Cursor cursor) throws GeneralSecurityException {
        return column > -1 ? cursor.getString(column) : null;
    }

    /**
     * The given strings are matched against _id, not event_type, and rows come back ordered by
     * timestamp.
     */
    @Override
    public List<EventRecord> parseTags(List<String> tags) {
        return readEvents(queryEventsByType(tags));
    }

    /**
     * The helper is released before the cursor is read; readEvents consumes and closes the cursor
     * afterwards. No helper gives null, which readEvents turns into an empty list.
     */
    private Cursor queryEventsByType(List<String> types) {
        SqliteDatabaseHelper databaseHelper = databaseHolder.acquire();

        if (databaseHelper == null) {
            return null;
        }

        Cursor result = databaseHelper.rawQueryNoArgs(getSelectByIdsSql(types));
        databaseHolder.release();

        return result;
    }

    private Cursor queryAllEvents() {
        SqliteDatabaseHelper databaseHelper = databaseHolder.acquire();

        if (databaseHelper == null) {
            return null;
        }

        Cursor result = databaseHelper.queryAll(TABLE_NAME);
        databaseHolder.release();
        return result;
    }

    /**
     * Returns every row in queryAll's order; byte_size is not among the columns, so each size is
     * the text length.
     */
    @Override
    public synchronized List<EventRecord> getTags() {
        return readEvents(queryAllEvents());
    }

    /**
     * An empty list clears the whole table, otherwise rows whose event_type is in the list are
     * deleted. release runs even when acquire returned null, and the empty case acquires and
     * releases a second time inside clearTableSafely.
     */
    @Override
    public synchronized void replaceRules(List<String> tags) {
        SqliteDatabaseHelper db = databaseHolder.acquire();
        if (db != null) {
            if (tags.isEmpty()) {
                clearTableSafely();
            } else {
                db.execSql(getDeleteByTypesSql(tags));
            }
        }
        databaseHolder.release();
    }

    @VisibleForTesting
    public String getDeleteAllSql() {
        return "DELETE FROM " + TABLE_NAME + ";";
    }

    private void clearTable() {
        SqliteDatabaseHelper db = databaseHolder.acquire();
        if (db != null) {
            db.execSql(getDeleteAllSql());
        }
        databaseHolder.release();
    }

    /**
     * Catches failures of clearTable so they reach handleError instead of leaving replaceRules.
     */
    private void clearTableSafely() {
        try {
            clearTable();
        } catch (Throwable e) {
            databaseHolder.handleError(e);
        }
    }

    private String getDeleteByTypesSql(List<String> types) {
        return "DELETE FROM " + TABLE_NAME + " WHERE " + EVENT_TYPE_COLUMN
                + " IN (" + joinQuoted(types) + ");";
    }

    /**
     * Each item is wrapped in single quotes with inner quotes doubled, so [a, b'c] becomes
     * 'a','b''c'. String.valueOf turns a null item into 'null', and an empty list gives an empty
     * string.
     */
    private String joinQuoted(List<String> items) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            joined.append("'").append(String.valueOf(items.get(i)).replace("'", "''")).append("'");
            if (i < items.size() - 1) {
                joined.append(",");
            }
        }

        return joined.toString();
    }

    /**
     * Deletes the rows whose _id is in the list; failures are logged and passed to handleError,
     * never thrown.
     */
    @Override
    public synchronized void enqueue(List<String> ids) {
        try {
            SqliteDatabaseHelper db = databaseHolder.acquire();
            if (db != null) {
                db.execSql(getDeleteByIdsSql(ids));
            }
            databaseHolder.release();
        } catch (Throwable e) {
            Log.e(TAG, "Error: " + e.getLocalizedMessage());
            databaseHolder.handleError(e);
        }
    }

    private String getDeleteByIdsSql(List<String> ids) {
        return "DELETE FROM " + TABLE_NAME + " WHERE " + ID_COLUMN
                + " IN (" + joinIds(ids) + ");";
    }

    /**
     * Joins with commas and no quoting, so [3, 7] becomes 3,7; each string is placed into the SQL
     * exactly as given.
     */
    private String joinIds(List<String> ids) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            joined.append(ids.get(i));
            if (i < ids.size() - 1) {
                joined.append(",");
            }
        }

        return joined.toString();
    }

    @VisibleForTesting
    public String getSelectByIdsSql(List<String> ids) {
        return "SELECT * FROM " + TABLE_NAME + " WHERE " + ID_COLUMN + " IN (" + joinIds(ids) + ") ORDER BY timestamp;";
    }

    /**
     * toString of the payload; a null payload throws here, insertEvent catches that, and
     * indexOfTag then returns 3.
     */
    @VisibleForTesting
    public String serialize(JSONObject values) throws GeneralSecurityException {
        return values.toString();
    }

    private Cursor queryEventsWithSize() {
        SqliteDatabaseHelper databaseHelper = databaseHolder.acquire();

        if (databaseHelper == null) {
            return null;
        }

        Cursor result = databaseHelper.rawQueryNoArgs(getSizeQuery());
        databaseHolder.release();

        return result;
    }

    /**
     * Builds one ExpiringKey per row from the _id as a string and the text length, skipping rows
     * where either reads as negative. Cursor handling is the same as in readEvents: null gives an
     * empty list, and an error gives null.
     */
    private List<ExpiringKey> readSizes(Cursor cursor) {
        List<ExpiringKey> sizes = new ArrayList<>();
        if (cursor != null) {
            try {
                int idIndex = cursor.getColumnIndex(ID_COLUMN);
                int byteSizeIndex = cursor.getColumnIndex(BYTE_SIZE_COLUMN);

                while (cursor.moveToNext()) {
                    int eventType;
                    int byteSize;
                    eventType = (idIndex > -1) ? cursor.getInt(idIndex) : -1;
                    byteSize = (byteSizeIndex > -1) ? cursor.getInt(byteSizeIndex) : -1;
                    if (eventType >= 0 && byteSize >= 0) {
                        sizes.add(new ExpiringKey(Integer.toString(eventType), byteSize));
                    }
                }
            } catch (Throwable e) {
                databaseHolder.handleError(e);
                return null;
            } finally {
                cursor.close();
            }
        }

        return sizes;
    }

    /**
     * SQLite's length() on TEXT counts characters, not bytes, so a multibyte character counts as
     * 1; rows come oldest first.
     */
    @VisibleForTesting
    public String getSizeQuery() {
        return "SELECT " + TIMESTAMP_COLUMN + ", " + ID_COLUMN + ", length(" + EVENT_VALUES_TEXT_COLUMN + ") as " + BYTE_SIZE_COLUMN + " from " + TABLE_NAME + " ORDER BY " + TIMESTAMP_COLUMN + ";";
    }

    // 3: the insert failed, 2: stored but a limit is reached, 1: stored
    @Override
    public synchronized int indexOfTag(EventRecord tag) {
        // Limits are checked only after a successful insert. With the Builder default of 0 for
        // maxEventCount, a count of 0 or more reaches it, so every stored event returns 2. A -1
        // from a failed count or size check does not reach a limit of 0 or more.
        if (!insertEvent(tag)) {
            return 3;
        }
        else if (countEvents() >= maxEventCount || getByteSize() >= maxByteSize) {
            return 2;
        }
        else {
            return 1;
        }
    }

    /**
     * Gives -1 when no helper is available or counting throws.
     */
    private long countEvents() {
        try {
            SqliteDatabaseHelper databaseHelper = databaseHolder.acquire();

            if (databaseHelper == null) {
                return -1;
            }

            long count = databaseHelper.countRows(TABLE_NAME);
            databaseHolder.release();
            return count;
        } catch (Throwable e) {
            databaseHolder.handleError(e);
            return -1;
        }
    }

    @Override
    public List<ExpiringKey> getRules() {
        return readSizes(queryEventsWithSize());
    }

    /**
     * True only when the helper returns a positive row id. No helper, or any exception including
     * one from serialize, gives false.
     */
    private boolean insertEvent(EventRecord tag) {
        try {
            SqliteDatabaseHelper databaseHelper = databaseHolder.acquire();

            if (databaseHelper == null) {
                return false;
            }

            long insertionId = databaseHelper.insert(TABLE_NAME, toContentValues(tag));
            databaseHolder.release();
            return insertionId > 0;
        } catch (Throwable e) {
            databaseHolder.handleError(e);
            return false;
        }
    }

    /**
     * This getDatabaseSize figure is the one compared with maxByteSize; -1 means no helper or an
     * error.
     */
    @VisibleForTesting
    public long getByteSize() {
        try {
            SqliteDatabaseHelper databaseHelper = databaseHolder.acquire();

            if (databaseHelper == null) {
                return -1;
            }

            long size = databaseHelper.getDatabaseSize();
            databaseHolder.release();
            return size;
        } catch (Throwable e) {
            databaseHolder.handleError(e);
            return -1;
        }
    }

    /**
     * Only three columns are written; SQLite assigns _id.
     */
    private ContentValues toContentValues(EventRecord eventRecord) throws GeneralSecurityException {
        ContentValues contentValues = new ContentValues();

        contentValues.put(TIMESTAMP_COLUMN, eventRecord.getStartTime());
        contentValues.put(EVENT_TYPE_COLUMN, eventRecord.getSource());
        contentValues.put(EVENT_VALUES_TEXT_COLUMN, serialize(eventRecord.getPayload()));

        return contentValues;
    }

    public void setListener(StatsListener listener) {
        this.listener = listener;
    }

    // Removes half of the rows once the row count or the database size exceeds its limit.
    @Override
    public synchronized void clearQueue() {
        // Count type starts at 2 and becomes 5 if trimming throws, so a failed pass is reported
        // differently from a normal one.
        Metrics.Builder2 metricsBuilder = new Metrics.Builder2().setCountType(2);
        // Diagnostics are taken before the trim and stats after it, so one Metrics object carries
        // both before and after figures.
        if (listener != null) {
            fillDiagnostics(metricsBuilder);
        }
        try {
            SqliteDatabaseHelper db = databaseHolder.acquire();
            if (db != null) {
                long currentCount = db.countRows(TABLE_NAME);
                long currentSize = db.getDatabaseSize();
                // Trimming runs only when a limit is strictly exceeded, while indexOfTag already
                // reports at equality. Half the rows are removed, rounded down: 1001 rows give 500
                // deletions, and 1 row gives 0.
                if (currentCount > maxEventCount || currentSize > maxByteSize) {
                    long toTrim = currentCount / 2;
                    if (priorityGroups != null && priorityGroups.size() > 0) {
                        db.execSql(getTrimSql(toTrim));
                    } else {
                        db.execSql(getDeleteOldestSql(toTrim));
                    }
                }
            }
            databaseHolder.release();
        } catch (Throwable e) {
            if (listener != null) {
                metricsBuilder.setCountType(5);
            }
            databaseHolder.handleError(e);
        } finally {
            // This runs in finally, so the listener is told even after a failed trim.
            if (listener != null) {
                fillStats(metricsBuilder);
                listener.onStats(metricsBuilder.build());
            }
        }
    }

    /**
     * Row count goes into count and database size into duration; errors are swallowed so reporting
     * cannot fail the trim.
     */
    private void fillStats(Metrics.Builder2 metricsBuilder) {
        try {
            SqliteDatabaseHelper databaseHelper = databaseHolder.acquire();

            if (databaseHelper == null) {
                return;
            }

            metricsBuilder
                    .setCount(databaseHelper.countRows(TABLE_NAME))
                    .setDuration(databaseHelper.getDatabaseSize());
            databaseHolder.release();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Records name, version as session count, row count as start time and size as end time; errors
     * are ignored.
     */
    private void fillDiagnostics(Metrics.Builder2 metricsBuilder) {
        try {
            SqliteDatabaseHelper databaseHelper = databaseHolder.acquire();

            if (databaseHelper == null) {
                return;
            }
            
            metricsBuilder
                    .setName(databaseHelper.getDatabaseName())
                    .setSessionCount(databaseHelper.getVersion())
                    .setStartTime(databaseHelper.countRows(TABLE_NAME))
                    .setEndTime(databaseHelper.getDatabaseSize());
            databaseHolder.release();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Deletes the amount rows with the smallest timestamps; amount 500 removes the 500 oldest.
     */
    @VisibleForTesting
    public String getDeleteOldestSql(long amount) {
        String query = "SELECT ROWID FROM " + TABLE_NAME + " ORDER BY " + TIMESTAMP_COLUMN + " ASC LIMIT " + amount;
        return "DELETE FROM " + TABLE_NAME + " WHERE ROWID IN (" + query + ");";
    }

    /**
     * Ranks each row by the index of the first group whose types match it, gives unmatched rows
     * priorityGroups.size(), and deletes the highest ranks first. For groups [[a],[b]], a ranks 0,
     * b ranks 1 and others rank 2, so other types go first, then b, then a. amount 0 gives LIMIT 0
     * and deletes nothing.
     */
    @VisibleForTesting
    public String getTrimSql(long amount) {
        StringBuilder query = new StringBuilder("SELECT ROWID FROM " + TABLE_NAME + " ORDER BY CASE");
        for(int i = 0; i < priorityGroups.size(); i++) {
            query.append(" WHEN ").append(buildEventTypeWhere(priorityGroups.get(i))).append(" THEN ").append(i);
        }
        query.append(" ELSE ").append(priorityGroups.size()).append(" END DESC LIMIT ").append(amount);

        return "DELETE FROM " + TABLE_NAME + " WHERE ROWID IN (" + query + ");";
    }

    /**
     * Same quoting rule as joinQuoted, applied to one value.
     */
    private String quote(String string) {
        return "'" + String.valueOf(string).replace("'", "''") + "'";
    }

    /**
     * Builds an OR chain for one group, e.g. [x, y] gives event_type='x' OR event_type='y'.
     */
    private String buildEventTypeWhere(List<String> eventTypes) {
        StringBuilder eventTypeWhere = new StringBuilder();
        for (int i = 0; i < eventTypes.size(); i++) {
            if (i != 0) {
                eventTypeWhere.append(" OR ");
            }
            eventTypeWhere.append(EVENT_TYPE_COLUMN).append("=").append(quote(eventTypes.get(i)));
        }

        return eventTypeWhere.toString();
    }

    @VisibleForTesting
    public void setPriorityGroups(List<List<String>> priorityGroups) {
        this.priorityGroups = priorityGroups;
    }
}
