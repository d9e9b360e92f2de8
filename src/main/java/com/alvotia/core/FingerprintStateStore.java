/*
 * Keeps three kinds of Payload record in SQLite tables chosen by a type code: 1 for fingerprints,
 * 2 for pipelines and 4 for states. Writes go through the two add…AndEvaluate methods. Each one
 * first clears all rows if the database has grown past 80% of maxSize, then upserts fingerprints
 * or inserts the other types, and finally returns a status code from evaluateLimits. Reads build
 * SQL text, get a Cursor through dbManager, and pass it to readRecords, which parses rows and JSON
 * columns back into Payloads and closes the cursor. Most database work is wrapped in acquire and
 * release on dbManager, with failures passed to handleError. The constructor registers the store
 * with dbManager as a StateListener, and onConnected creates the tables.
 */
package com.alvotia.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fingerprint and state store.
 * Handles the storage and retrieval
 * of fingerprints and states.
 */
public class FingerprintStateStore implements StateListener {

    @VisibleForTesting
    public static final String TABLE_BUFFER = "buffer";
    private static final String TAG = Logger.tagFor(FingerprintStateStore.class);
    /**
     * Also used as evaluateLimits' return value when the write succeeded and no limit was reached.
     */
    private static final int NO_TYPE = 0;
    /**
     * Code 1 selects the fingerprint table and the upsert path; pipelines and states are selected
     * by the literals 2 and 4 throughout the class.
     */
    private static final int FINGERPRINT_TYPE = 1;
    /**
     * The four flag columns are set to 1 by toContentValues according to a payload's flag type 1
     * to 4, and are reset to NULL by buildResetSql.
     */
    private static final String COLUMN_CURRENT_STATE_TYPE = "current_state_type";
    private static final String COLUMN_PREVIOUS_STATE_TYPE = "previous_state_type";
    private static final String COLUMN_LAST_VISIT_TYPE = "last_visit_type";
    private static final String COLUMN_VISIT_EVENT_TYPE = "visit_event_type";
    @VisibleForTesting
    public static final String TABLE_FINGERPRINTS = "fingerprints";
    @VisibleForTesting
    public static final String TABLE_PIPELINE = "pipeline";
    @VisibleForTesting
    public static final String COLUMN_FINGERPRINT_ID = "fingerprint_id";
    @VisibleForTesting
    public static final String COLUMN_FINGERPRINT = "fingerprint";
    @VisibleForTesting
    public static final String COLUMN_PIPELINE_ID = "pipeline_id";
    @VisibleForTesting
    public static final String COLUMN_STATE = "state";
    @VisibleForTesting
    public static final String COLUMN_STATE_ORDER = "state_order";
    @VisibleForTesting
    public static final String COLUMN_CURRENT_STATE = "current_state";
    @VisibleForTesting
    public static final String COLUMN_PENDING_EVENT = "pending_event";
    /**
     * Apart from id and JSON text, each fingerprint row holds four flag columns, which this class
     * only ever sets to 1 or to NULL.
     */
    @VisibleForTesting
    public static final String CREATE_FINGERPRINTS_SQL = "CREATE TABLE " +
                    TABLE_FINGERPRINTS + "(" +
                    COLUMN_FINGERPRINT_ID + " TEXT PRIMARY KEY, " +
                    COLUMN_FINGERPRINT + " TEXT, " +
                    COLUMN_VISIT_EVENT_TYPE + " BOOLEAN, " +
                    COLUMN_PREVIOUS_STATE_TYPE + " BOOLEAN, " +
                    COLUMN_CURRENT_STATE_TYPE + " BOOLEAN, " +
                    COLUMN_LAST_VISIT_TYPE + " BOOLEAN);";
    @VisibleForTesting
    public static final String DROP_FINGERPRINTS_SQL = "DROP TABLE IF EXISTS " + TABLE_FINGERPRINTS;
    @VisibleForTesting
    public static final String DELETE_FINGERPRINTS_SQL = "DELETE FROM " + TABLE_FINGERPRINTS + ";";
    /**
     * current_state holds an integer and pending_event holds a JSON object serialized to text.
     */
    @VisibleForTesting
    public static final String CREATE_PIPELINE_SQL = "CREATE TABLE " +
                    TABLE_PIPELINE + "(" +
                    COLUMN_PIPELINE_ID + " TEXT PRIMARY KEY, " +
                    COLUMN_CURRENT_STATE + " INTEGER, " +
                    COLUMN_PENDING_EVENT + " TEXT);";
    @VisibleForTesting
    public static final String DROP_PIPELINE_SQL = "DROP TABLE IF EXISTS " + TABLE_PIPELINE;
    @VisibleForTesting
    public static final String DELETE_PIPELINE_SQL = "DELETE FROM " + TABLE_PIPELINE + ";";
    @VisibleForTesting
    public static final String TABLE_STATES = "states";
    @VisibleForTesting
    public static final String COLUMN_STATE_ID = "state_id";
    /**
     * state_order is TEXT and is matched as a quoted string by buildSelectByOrderSql.
     */
    @VisibleForTesting
    public static final String CREATE_STATES_SQL = "CREATE TABLE " +
                    TABLE_STATES + "(" +
                    COLUMN_STATE_ID + " TEXT PRIMARY KEY, " +
                    COLUMN_STATE + " TEXT, " +
                    COLUMN_STATE_ORDER + " TEXT);";
    @VisibleForTesting
    public static final String DROP_STATES_SQL = "DROP TABLE IF EXISTS " + TABLE_STATES;
    @VisibleForTesting
    public static final String DELETE_STATES_SQL = "DELETE FROM " + TABLE_STATES + ";";
    /**
     * Drops a table that this class never creates, so a schema reset removes it as well.
     */
    @VisibleForTesting
    public static final String DROP_BUFFER_SQL = "DROP TABLE IF EXISTS " + TABLE_BUFFER;
    /**
     * The three thresholds are row counts, compared with >= against countRows after a successful
     * write of the matching type.
     */
    private final int fingerprintThreshold;
    private final int pipelineThreshold;
    private final int stateThreshold;
    /**
     * Upper bound for the value returned by getDatabaseSize; 80% of it is the pruning point
     * checked before each write.
     */
    private final long maxSize;
    private final DatabaseConnectionManager dbManager;

    // Database size above which all tables are cleared before a write.
    private long getPruneThreshold() {
        // The cast truncates. For example, maxSize 1001 gives 800.8, which becomes 800.
        return (long) (maxSize * 0.8);
    }

    @VisibleForTesting
    public long getDatabaseSize() {
        try {
            SqliteDatabaseHelper db = dbManager.acquire();
            if (db == null) return -1;

            long size = db.getDatabaseSize();
            dbManager.release();
            return size;
        } catch (Throwable e) {
            dbManager.handleError(e);
            return -1;
        }
    }

    /**
     * Returns -1 on failure, so a failed count never reaches a zero or positive row threshold.
     */
    private long countRows(String tableName) {
        try {
            SqliteDatabaseHelper db = dbManager.acquire();
            if (db == null) return -1;

            long count = db.countRows(tableName);
            dbManager.release();
            return count;
        } catch (Throwable e) {
            dbManager.handleError(e);
        }
        return -1;
    }

    /**
     * The size check comes first: reaching maxSize clears every table and returns 1, whatever the
     * type. For example, a successful fingerprint write with size below max, 500 rows and a
     * fingerprint threshold of 500 returns 2. A failed write returns 5 at once, without any size
     * or count check.
     */
    private int evaluateLimits(boolean result, int stateType) {
        if (!result) return 5;

        if (getDatabaseSize() >= maxSize) {
            clearAllSafely();
            return 1;
        } else if ((stateType == FINGERPRINT_TYPE) &&
                (countRows(getTableName(stateType)) >= fingerprintThreshold)) {
            return 2;
        } else if ((stateType == 2) &&
                (countRows(getTableName(stateType)) >= pipelineThreshold)) {
            return 3;
        } else if ((stateType == 4) &&
                (countRows(getTableName(stateType)) >= stateThreshold)) {
            return 6;
        }

        return NO_TYPE;
    }

    /**
     * Pruning happens before the write, so the new record is not removed by it. Fingerprints are
     * upserted by id; every other type is inserted as a new row.
     */
    public synchronized int addRecordAndEvaluate(Payload record) {
        if (isOverPruneThreshold()) clearAll();

        boolean result = (record.getType() == FINGERPRINT_TYPE) ?
                saveRecord(record) :
                insertRecord(record);

        return evaluateLimits(result, record.getType());
    }

    /**
     * stateType picks upsert or insert for the whole list, but insertRecords takes the table from
     * each payload's own type.
     */
    public synchronized int addRecordsAndEvaluate(int stateType, List<Payload> records) {
        if (isOverPruneThreshold()) clearAll();

        boolean result = (stateType == FINGERPRINT_TYPE) ?
                upsertRecords(records) :
                insertRecords(records);

        return evaluateLimits(result, stateType);
    }

    /**
     * Maps a type code to the primary-key column used in the WHERE clauses built below; codes
     * other than 1, 2 and 4 give null.
     */
    private Object getIdColumn(int stateType) {
        switch (stateType) {
            case FINGERPRINT_TYPE:
                return COLUMN_FINGERPRINT_ID;
            case 2:
                return COLUMN_PIPELINE_ID;
            case 4:
                return COLUMN_STATE_ID;
            default:
                return null;
        }
    }

    /**
     * Only the states table has an order column; every other code gives null.
     */
    private Object getOrderColumn(int stateType) {
        if (stateType == 4) {
            return COLUMN_STATE_ORDER;
        } else {
            return null;
        }
    }

    /**
     * Returns the cursor unread; callers pass it to readRecords, which closes it.
     */
    @Nullable
    private Cursor queryAll(int stateType) {
        try {
            SqliteDatabaseHelper db = dbManager.acquire();
            if (db == null) return null;

            Cursor data = db.queryAll(getTableName(stateType));
            dbManager.release();
            return data;
        } catch (Throwable e) {
            dbManager.handleError(e);
        }
        return null;
    }

    @Nullable
    private Cursor queryCursorById(int stateType, String id) {
        try {
            SqliteDatabaseHelper db = dbManager.acquire();
            if (db == null) return null;

            // The id is written into the SQL text as a quoted literal rather than bound as an
            // argument.
            Cursor data = db.rawQueryNoArgs(buildSelectByIdSql(stateType, id));
            dbManager.release();
            return data;
        } catch (Throwable e) {
            dbManager.handleError(e);
        }
        return null;
    }

    // Doubles embedded quotes so a value cannot end the quoted literal early.
    private static String escapeQuoted(String value) {
        // For example, a"b becomes a""b, while a null value stays null.
        return value == null ? null : value.replace("\"", "\"\"");
    }

    @VisibleForTesting
    public String buildSelectByIdSql(int stateType, String id) {
        // For example, type 2 with id p1 gives SELECT * FROM pipeline WHERE pipeline_id="p1";
        return String.format("SELECT * FROM %s WHERE %s=\"%s\";",
                getTableName(stateType), getIdColumn(stateType), escapeQuoted(id));
    }

    @Nullable
    private Cursor queryCursorIn(int stateType, List<String> ids) {
        try {
            SqliteDatabaseHelper db = dbManager.acquire();
            if (db == null) return null;

            Cursor data = db.rawQueryNoArgs(buildSelectInSql(stateType, ids));
            dbManager.release();
            return data;
        } catch (Throwable e) {
            dbManager.handleError(e);
        }
        return null;
    }

    @VisibleForTesting
    public String buildSelectInSql(int stateType, List<String> ids) {
        // For example, ids [a, b] build "a","b"; an empty list builds nothing, giving IN ().
        StringBuilder idsBuilder = new StringBuilder();
        for (int i = 0; i < ids.size(); i++) {
            idsBuilder.append("\"");
            idsBuilder.append(escapeQuoted(ids.get(i)));
            idsBuilder.append("\"");
            // A comma is added after every id except the last.
            if (i != ids.size() - 1) idsBuilder.append(",");
        }

        return String.format("SELECT * FROM %s WHERE %s IN (%s);",
                getTableName(stateType), getIdColumn(stateType), idsBuilder.toString());
    }

    @Nullable
    private Cursor queryByOrder(int stateType, String order) {
        try {
            SqliteDatabaseHelper db = dbManager.acquire();
            if (db == null) return null;

            String sql = buildSelectByOrderSql(stateType, order);
            if (sql == null) return null;

            Cursor data = db.rawQueryNoArgs(sql);
            dbManager.release();
            return data;
        } catch (Throwable e) {
            dbManager.handleError(e);
        }
        return null;
    }

    @VisibleForTesting
    public String buildSelectByOrderSql(int stateType, String order) {
        // For example, type 4 with order 3 gives SELECT * FROM states WHERE state_order="3";
        return String.format("SELECT * FROM %s WHERE %s=\"%s\";",
                getTableName(stateType), getOrderColumn(stateType), escapeQuoted(order));
    }

    @Nullable
    public static String getTableName(int stateType) {
        switch (stateType) {
            case FINGERPRINT_TYPE:
                return TABLE_FINGERPRINTS;
            case 2:
                return TABLE_PIPELINE;
            case 4:
                return TABLE_STATES;
            default:
                return null;
        }
    }

    /**
     * Deletes rows but keeps the table; codes other than 1, 2 and 4 give null.
     */
    @Nullable
    @VisibleForTesting
    public String getDeleteSql(int stateType) {
        switch (stateType) {
            case FINGERPRINT_TYPE:
                return DELETE_FINGERPRINTS_SQL;
            case 2:
                return DELETE_PIPELINE_SQL;
            case 4:
                return DELETE_STATES_SQL;
            default:
                return null;
        }
    }

    @Nullable
    private List<Payload> readRecords(int stateType, Cursor data) {
        if (data == null) return null;

        try {
            switch (stateType) {
                case FINGERPRINT_TYPE:
                    return parseFingerprints(data);
                case 2:
                    return parsePipelines(data);
                case 4:
                    return parseStates(data);
            }
        } catch (Throwable e) {
            dbManager.handleError(e);
        } finally {
            data.close();
        }

        return null;
    }

    @Nullable
    private ContentValues toContentValues(Payload payload) {
        ContentValues values = new ContentValues();

        try {
            switch (payload.getType()) {
                case FINGERPRINT_TYPE:
                    values.put(COLUMN_FINGERPRINT_ID, payload.getId());
                    values.put(COLUMN_FINGERPRINT, serializeJson(payload.getFingerprint()));
                    // Only the one flag column that matches the payload's flag type is put; for
                    // example, flag type 3 sets current_state_type to 1.
                    values.put(getColumnForType(payload.getFlagType()), 1);
                    break;
                case 2:
                    values.put(COLUMN_PIPELINE_ID, payload.getId());
                    values.put(COLUMN_CURRENT_STATE, payload.getCurrentState());
                    values.put(COLUMN_PENDING_EVENT,
                            serializeJson(payload.getPendingEvent()));
                    break;
                case 4:
                    values.put(COLUMN_STATE_ID, payload.getId());
                    values.put(COLUMN_STATE, serializeJson(payload.getState()));
                    values.put(COLUMN_STATE_ORDER, payload.getStateOrder());
                    break;
            }
        } catch (Throwable e) {
            dbManager.handleError(e);
            return null;
        }

        return values;
    }

    /**
     * Flag types 1 to 4 map to the four flag columns; any other value gives null.
     */
    private String getColumnForType(int flagType) {
        switch (flagType) {
            case 1:
                return COLUMN_VISIT_EVENT_TYPE;
            case 2:
                return COLUMN_PREVIOUS_STATE_TYPE;
            case 3:
                return COLUMN_CURRENT_STATE_TYPE;
            case 4:
                return COLUMN_LAST_VISIT_TYPE;
            default:
                return null;
        }
    }

    @VisibleForTesting
    public String buildFlagSelectSql(int type) {
        // For example, type 1 gives SELECT * FROM fingerprints WHERE visit_event_type=1;
        return String.format("SELECT * FROM %s WHERE %s=1;",
                TABLE_FINGERPRINTS, getColumnForType(type));
    }

    @VisibleForTesting
    public String buildResetSql(int type) {
        // Clears one flag on every fingerprint row at once.
        return String.format("UPDATE %s SET %s = NULL;",
                TABLE_FINGERPRINTS, getColumnForType(type));
    }

    @VisibleForTesting
    public String buildCleanupSql() {
        // Removes fingerprint rows that no longer carry any of the four flags.
        return "DELETE FROM " + TABLE_FINGERPRINTS + " WHERE " +
                "(" + COLUMN_VISIT_EVENT_TYPE   + " IS NULL) AND " +
                "(" + COLUMN_PREVIOUS_STATE_TYPE + " IS NULL) AND " +
                "(" + COLUMN_CURRENT_STATE_TYPE + " IS NULL) AND " +
                "(" + COLUMN_LAST_VISIT_TYPE + " IS NULL);";
    }

    @VisibleForTesting
    public String buildExistsSql(String id) {
        // The query returns one row with 1 if the id exists and 0 otherwise.
        return String.format("SELECT EXISTS (SELECT * FROM %s WHERE %s=\"%s\");",
                TABLE_FINGERPRINTS, COLUMN_FINGERPRINT_ID, escapeQuoted(id));
    }

    @Nullable
    private Cursor queryFlagged(int type) {
        try {
            SqliteDatabaseHelper db = dbManager.acquire();
            if (db == null) return null;

            Cursor data = db.rawQueryNoArgs(buildFlagSelectSql(type));
            dbManager.release();
            return data;
        } catch (Throwable e) {
            dbManager.handleError(e);
        }
        return null;
    }

    /**
     * Checks that the id exists and then updates or inserts to match. The result stays -1 when the
     * EXISTS cursor is null or empty, and callers treat only values above 0 as success. The cursor
     * is closed in finally even if the update or insert throws.
     */
    private long upsertRecord(SqliteDatabaseHelper db, Payload fp) {
        ContentValues values = toContentValues(fp);
        Cursor exists = db.rawQueryNoArgs(buildExistsSql(fp.getId()));
        long rows = -1;
        try {
            if (exists != null && exists.moveToFirst()) {
                if (exists.getInt(0) > 0) {
                    rows = db.update(TABLE_FINGERPRINTS, values, COLUMN_FINGERPRINT_ID + "=?",
                            new String[] { fp.getId() });
                } else {
                    rows = db.insert(TABLE_FINGERPRINTS, values);
                }
            }
        } finally {
            if (exists != null)exists.close();
        }

        return rows;
    }

    /**
     * Runs every upsert inside one transaction. A row that reports no change makes the result
     * false, but setTransactionSuccessful still runs for the others; an exception skips that call
     * and returns false.
     */
    private boolean upsertRecords(List<Payload> payloads) {
        SqliteDatabaseHelper db = dbManager.acquire();
        if (db == null) return false;

        boolean result = true;

        db.beginTransaction();
        try {
            // The &= operator evaluates its right side every time, so every payload is still
            // upserted after an earlier one fails.
            for (Payload fp : payloads) result &= upsertRecord(db, fp) > 0;
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            result = false;
            dbManager.handleError(e);
        } finally {
            // endTransaction and release run in finally on every path that got past acquire.
            db.endTransaction();
            dbManager.release();
        }

        return result;
    }

    /**
     * Upserts a single fingerprint without opening a transaction.
     */
    private boolean saveRecord(Payload fp) {
        SqliteDatabaseHelper db = dbManager.acquire();
        if (db == null) return false;

        long rows = -1;
        try {
            rows = upsertRecord(db, fp);
            dbManager.release();
        } catch (Throwable e) {
            dbManager.handleError(e);
        }

        return rows > 0;
    }

    /**
     * Follows the same transaction rules as upsertRecords, but uses plain inserts into the table
     * named by each payload's type.
     */
    private boolean insertRecords(List<Payload> payloads) {
        SqliteDatabaseHelper db = dbManager.acquire();
        if (db == null) return false;

        boolean result = true;

        db.beginTransaction();
        try {
            for (Payload payload : payloads) {
                ContentValues values = toContentValues(payload);
                long rows = db.insert(getTableName(payload.getType()), values);
                result &= rows > 0;
            }
            db.setTransactionSuccessful();
        } catch (Throwable e) {
            result = false;
            dbManager.handleError(e);
        } finally {
            db.endTransaction();
            dbManager.release();
        }

        return result;
    }

    private boolean insertRecord(Payload payload) {
        SqliteDatabaseHelper db = dbManager.acquire();
        if (db == null) return false;

        long rows = -1;
        try {
            ContentValues values = toContentValues(payload);
            rows = db.insert(getTableName(payload.getType()), values);
            dbManager.release();
        } catch (Throwable e) {
            dbManager.handleError(e);
        }

        return rows > 0;
    }

    /**
     * Drops all four tables and then recreates three of them through onConnected. An exception
     * skips the remaining steps.
     */
    private void dropTables(SqliteDatabaseHelper db) {
        try {
            db.execSql(DROP_FINGERPRINTS_SQL);
            db.execSql(DROP_PIPELINE_SQL);
            db.execSql(DROP_STATES_SQL);
            db.execSql(DROP_BUFFER_SQL);
            onConnected(db);
        } catch (Throwable e) {
            dbManager.handleError(e);
        }
    }

    /**
     * For example, with maxSize 10000 a size of 8000 or more returns true.
     */
    private boolean isOverPruneThreshold() {
        return (getDatabaseSize() >= getPruneThreshold());
    }

    // *******************************************************************************************
    // Public API
    // *******************************************************************************************
    public FingerprintStateStore(StateStoreBuilder builder) {
        // The context is handed to ContextHolder; the other settings are copied into final fields.
        ContextHolder.setAppContext(StateStoreBuilder.getContext(builder));
        this.fingerprintThreshold = StateStoreBuilder.getFingerprintThreshold(builder);
        this.pipelineThreshold = StateStoreBuilder.getPipelineThreshold(builder);
        this.stateThreshold = StateStoreBuilder.getStateThreshold(builder);
        this.maxSize = StateStoreBuilder.getMaxSize(builder);
        this.dbManager = StateStoreBuilder.getDbManager(builder);

        // Comes after every field is assigned, so the store is fully configured before it is
        // passed to dbManager.
        this.dbManager.execute(this);
    }

    /**
     * The reset must run before the cleanup, so that rows whose only flag was this one become
     * all-NULL and get deleted. For example, a row flagged only visit_event_type is removed by
     * resetting type 1, while a row that also has last_visit_type stays.
     */
    public synchronized void resetFingerprintState(int type) {
        String resetSqlStart = buildResetSql(type);
        String resetSqlEnd = buildCleanupSql();
        SqliteDatabaseHelper db = dbManager.acquire();
        if (db == null) return;

        try {
            db.execSql(resetSqlStart);
            db.execSql(resetSqlEnd);
            dbManager.release();
        } catch (Throwable e) {
            dbManager.handleError(e);
        }
    }

    /**
     * An unknown type gives null SQL, which is passed to execSql; release is called even when no
     * helper was acquired.
     */
    public synchronized void deleteRecords(int stateType) {
        try {
            String sql = getDeleteSql(stateType);
            SqliteDatabaseHelper db = dbManager.acquire();
            if (db != null) db.execSql(sql);

            dbManager.release();
        } catch (Throwable e) {
            dbManager.handleError(e);
        }
    }

    /**
     * Returns the fingerprints whose flag column for the given flag type is 1; the flag columns
     * themselves are not read back into the Payloads.
     */
    public synchronized List<Payload> getFlaggedFingerprints(int type) {
        Cursor data = queryFlagged(type);

        return readRecords(FINGERPRINT_TYPE, data);
    }

    public synchronized List<Payload> getAllRecords(int stateType) {
        Cursor data = queryAll(stateType);

        return readRecords(stateType, data);
    }

    /**
     * Returns null when nothing matches or reading fails; since the id column is the primary key,
     * at most one row can match.
     */
    public synchronized Payload getFirstRecord(int stateType, String id) {
        Cursor data = queryCursorById(stateType, id);
        List<Payload> payloads = readRecords(stateType, data);
        if (payloads == null || payloads.isEmpty()) return null;

        return payloads.get(0);
    }

    /**
     * Matches rows whose order column equals order exactly, as text.
     */
    public synchronized List<Payload> queryRecords(int stateType, String order) {
        Cursor data = queryByOrder(stateType, order);

        return readRecords(stateType, data);
    }

    public synchronized List<Payload> queryRecordsIn(int stateType, List<String> ids) {
        Cursor data = queryCursorIn(stateType, ids);

        return readRecords(stateType, data);
    }

    /**
     * Wraps clearAll so that exceptions go to handleError; evaluateLimits calls it once the
     * database reaches maxSize.
     */
    public synchronized void clearAllSafely() {
        try {
            clearAll();
        } catch (Throwable e) {
            dbManager.handleError(e);
        }
    }

    /**
     * Empties the three data tables but keeps their schema and leaves the buffer table alone.
     */
    private void clearAll() {
        SqliteDatabaseHelper db = dbManager.acquire();

        if (db != null) {
            try {
                db.execSql(DELETE_FINGERPRINTS_SQL);
                db.execSql(DELETE_PIPELINE_SQL);
                db.execSql(DELETE_STATES_SQL);
            } catch (Throwable e) {
                dbManager.handleError(e);
            }
        }

        dbManager.release();
    }

    // *******************************************************************************************
    // StateListener methods
    // *******************************************************************************************
    @Override
    public synchronized void onConnected(SqliteDatabaseHelper db) {
        // Plain CREATE TABLE throws if a table already exists; the error goes to handleError and
        // the remaining statements are skipped.
        try {
            db.execSql(CREATE_FINGERPRINTS_SQL);
            db.execSql(CREATE_PIPELINE_SQL);
            db.execSql(CREATE_STATES_SQL);
        } catch (Throwable e) {
            dbManager.handleError(e);
        }
    }

    @Override
    public void onResult(SqliteDatabaseHelper dbHelper, int oldVersion, int newVersion) {
        dropTables(dbHelper);
    }

    @Override
    public void onError(SqliteDatabaseHelper dbHelper, int oldVersion, int newVersion) {
        // Does the same as onResult: every table is dropped and recreated.
        dropTables(dbHelper);
    }

    // *******************************************************************************************
    // Parse methods
    // *******************************************************************************************
    public String serializeJson(JSONObject json) throws GeneralSecurityException {
        // A null object is stored as a NULL column rather than as text.
        return (json != null) ? json.toString() : null;
    }

    public String getColumnString(int colIndex, Cursor data) throws GeneralSecurityException {
        // A column index of -1, meaning the column is absent, gives null instead of a cursor read.
        return (colIndex > -1) ? data.getString(colIndex) : null;
    }

    /**
     * A fresh cursor starts before the first row, so moveToNext visits every row. A JSONException
     * propagates to readRecords, which returns null for the whole read.
     */
    private List<Payload> parseFingerprints(Cursor data) throws GeneralSecurityException,
            JSONException {
        List<Payload> payloads = new ArrayList<>();
        int idCol = data.getColumnIndex(COLUMN_FINGERPRINT_ID);
        int fpCol = data.getColumnIndex(COLUMN_FINGERPRINT);
        while (data.moveToNext()) {
            String id = (idCol > -1) ? data.getString(idCol) : null;
            String jsonString = getColumnString(fpCol, data);
            JSONObject fp = (jsonString != null) ? new JSONObject(jsonString) : null;
            payloads.add(new Payload.StateEntryBuilder()
                    .setId(id)
                    .setFingerprint(fp)
                    .setType(FINGERPRINT_TYPE)
                    .build());
        }

        return payloads;
    }

    private List<Payload> parsePipelines(Cursor data) throws GeneralSecurityException,
            JSONException {
        List<Payload> payloads = new ArrayList<>();
        int idCol = data.getColumnIndex(COLUMN_PIPELINE_ID);
        int stateCol = data.getColumnIndex(COLUMN_CURRENT_STATE);
        int eventCol = data.getColumnIndex(COLUMN_PENDING_EVENT);
        while (data.moveToNext()) {
            String id = (idCol > -1) ? data.getString(idCol) : null;
            // Falls back to -1 when the current_state column is absent.
            int state = (stateCol > -1) ? data.getInt(stateCol) : -1;
            String eventString = getColumnString(eventCol, data);
            JSONObject event = (eventString != null) ? new JSONObject(eventString) : null;
            payloads.add(new Payload.StateEntryBuilder()
                    .setId(id)
                    .setType(2)
                    .setCurrentState(state)
                    .setPendingEvent(event)
                    .build());
        }

        return payloads;
    }

    /**
     * The order is read back as text, the same way buildSelectByOrderSql matches it.
     */
    private List<Payload> parseStates(Cursor data) throws GeneralSecurityException,
            JSONException {
        List<Payload> payloads = new ArrayList<>();
        int idCol = data.getColumnIndex(COLUMN_STATE_ID);
        int stateCol = data.getColumnIndex(COLUMN_STATE);
        int orderCol = data.getColumnIndex(COLUMN_STATE_ORDER);

        while (data.moveToNext()) {
            String id = (idCol > -1) ? data.getString(idCol) : null;
            String jsonString = getColumnString(stateCol, data);
            String order = (orderCol > -1) ? data.getString(orderCol) : null;
            JSONObject state = (jsonString != null) ? new JSONObject(jsonString) : null;
            payloads.add(new Payload.StateEntryBuilder()
                    .setId(id)
                    .setState(state)
                    .setStateOrder(order)
                    .setType(4)
                    .build());
        }

        return payloads;
    }

    /**
     * Holds configuration options on how to
     * configure the fingerprint and state store.
     */
    public static class StateStoreBuilder {
        /**
         * Unset fields stay at 0 or null. With maxSize at 0, any successful size read is >= 0, so
         * every successful write clears all tables and returns 1.
         */
        private int fingerprintThreshold;
        private int pipelineThreshold;
        private int stateThreshold;
        private long maxSize;
        private DatabaseConnectionManager dbManager;
        private Context context;

        /**
         * Passes this builder to the constructor, which reads its settings through the static
         * getters below.
         */
        public FingerprintStateStore build() {
            return new FingerprintStateStore(this);
        }

        public StateStoreBuilder setFingerprintThreshold(int fingerprintThreshold) {
            this.fingerprintThreshold = fingerprintThreshold;
            return this;
        }

        public StateStoreBuilder setPipelineThreshold(int pipelineThreshold) {
            this.pipelineThreshold = pipelineThreshold;

            return this;
        }

        public StateStoreBuilder setStateThreshold(int stateThreshold) {
            this.stateThreshold = stateThreshold;
            return this;
        }

        public StateStoreBuilder setMaxSize(long maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public StateStoreBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public StateStoreBuilder setDbManager(DatabaseConnectionManager dbManager) {
            this.dbManager = dbManager;
            return this;
        }

        /**
         * The static getters take the builder as an argument and expose its private fields to the
         * constructor.
         */
        public static int getFingerprintThreshold(StateStoreBuilder builder) {
            return builder.fingerprintThreshold;
        }

        public static int getPipelineThreshold(StateStoreBuilder builder) {
            return builder.pipelineThreshold;
        }

        public static int getStateThreshold(StateStoreBuilder builder) {
            return builder.stateThreshold;
        }

        public static long getMaxSize(StateStoreBuilder builder) {
            return builder.maxSize;
        }

        public static DatabaseConnectionManager getDbManager(StateStoreBuilder builder) {
            return builder.dbManager;
        }

        public static Context getContext(StateStoreBuilder builder) {
            return builder.context;
        }
    }
}
