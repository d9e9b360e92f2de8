/*
 * Stores geofences in a SQLite table, one row per saved geofence, each tagged with the listener
 * name it was saved under. The constructor hands the store to DatabaseConnectionManager as a
 * StateListener. Its callbacks create the table in onConnected and drop and recreate it in onError
 * and onResult. Data methods are synchronized and get the database through getDatabase. They route
 * any Throwable to dbHelper.handleError, so reads fall back to an empty list instead of throwing.
 * Writes run inside a transaction, and IN filters are built as SQL text with joinEscaped rather
 * than bound arguments.
 */
package com.alvotia.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("BooleanInstantiation") public class GeofenceStore implements StateListener {
    public static final String LONGITUDE_COLUMN = "longitude";
    public static final String LATITUDE_COLUMN = "latitude";
    public static final String RADIUS_COLUMN = "radius";
    public static final String GEOFENCE_ID_COLUMN = "geofence_id";
    public static final String TRANSITION_TYPES_COLUMN = "transition_types";
    public static final String INITIAL_TRIGGER_COLUMN = "initial_trigger";
    public static final String MONITORED_TRANSITION_COLUMN = "monitored_transition";
    public static final String LOITERING_DELAY_COLUMN = "loitering_delay";
    public static final String RESP_DELAY_COLUMN = "resp_delay";
    public static final String LISTENER_NAME_COLUMN = "listener_name";
    private static final int DB_VERSION = 1;
    private static final String ID_COLUMN = "_id";
    /**
     * geofence_id has no UNIQUE constraint and _id is the only key. Saving the same geofence twice
     * therefore adds a second row, and findListenerName then reads whichever row comes first.
     */
    private static final String CREATE_TABLE_SQL = "CREATE TABLE " + AppSettings.TableNames.geofencesTableName() + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, geofence_id TEXT, latitude REAL, longitude REAL, radius REAL, expiration_date INTEGER, transition_types INTEGER, initial_trigger INTEGER, monitored_transition INTEGER, loitering_delay INTEGER, resp_delay INTEGER,listener_name TEXT);";
    public static final String EXPIRATION_DATE_COLUMN = "expiration_date";
    /**
     * Owns the connection. Each acquire made through getDatabase is matched by a release in the
     * methods below.
     */
    @VisibleForTesting public DatabaseConnectionManager dbHelper;

    /**
     * Uses the storage table name from AppSettings as the database name, with version 1.
     */
    @VisibleForTesting public GeofenceStore(Context context, Thread.UncaughtExceptionHandler handler) {
        this(context, AppSettings.TableNames.storageTableName(), 1, handler);
    }

    @VisibleForTesting @SuppressWarnings("IgnoredPrivateSetter") public GeofenceStore(Context context, String storageName, int version, Thread.UncaughtExceptionHandler handler) {
        dbHelper = new DatabaseConnectionManager(context, storageName, null, version, handler);
        // Hands this store, as the StateListener, to the manager that will call onConnected,
        // onError and onResult.
        dbHelper.execute(this);
    }

    // Doubles single quotes so each value stays inside its quoted SQL literal in the IN list.
    private static String joinEscaped(Iterable<?> values) {
        List<String> escaped = new ArrayList<>();
        for (Object value : values) {
            escaped.add(String.valueOf(value).replace("'", "''"));
        }
        // The separator plus the quotes in the caller's format string yield a quoted list. For
        // example, ["a", "b'c"] becomes IN ('a', 'b''c'). A null element becomes the text null via
        // String.valueOf, and an empty collection still produces IN ('') rather than an empty
        // list.
        return TextUtils.join("', '", escaped);
    }

    /**
     * Returns the listener_name of the first row with this geofence id. It returns null when no
     * row matches, when the column is absent, or when any error was handed to handleError.
     */
    @SuppressWarnings("ThrowableResultIgnored") public synchronized String findListenerName(String geofenceId) {
        String listenerName = null;
        Cursor cursor = null;
        try {
            SqliteDatabaseHelper db = getDatabase();
            List<String> requestIds = Collections.singletonList(geofenceId);
            String joined = joinEscaped(requestIds);
            cursor = db.rawQueryNoArgs(String.format("SELECT * FROM %s WHERE %s IN ('%s');", AppSettings.TableNames.geofencesTableName(),
                    GEOFENCE_ID_COLUMN, joined));
            if (cursor.moveToFirst()) {
                int listenerColumnIndex = cursor.getColumnIndex(LISTENER_NAME_COLUMN);
                if (listenerColumnIndex >= 0) {
                    listenerName = cursor.getString(listenerColumnIndex);
                }
            }
        } catch (Throwable e) {
            dbHelper.handleError(e);
        } finally {
            if (cursor != null) cursor.close();
            dbHelper.release();
        }
        return listenerName;
    }

    /**
     * Acquires the helper from dbHelper and checks that its underlying database is non-null.
     * Callers release it through dbHelper.release().
     */
    @VisibleForTesting public SqliteDatabaseHelper getDatabase() {
        SqliteDatabaseHelper db = dbHelper.acquire();
        assert db != null;
        Preconditions.requireNonNull(db.getDatabase());

        return db;
    }

    /**
     * Maps label to geofence_id, epoch to expiration_date, CountB to initial_trigger, CountC to
     * monitored_transition and notification responsiveness to resp_delay. listener_name is left
     * out here; saveGeofences adds it per row.
     */
    @VisibleForTesting public static ContentValues toContentValues(GeofenceData geofence) {
        ContentValues values = new ContentValues();
        values.put(GEOFENCE_ID_COLUMN, geofence.getLabel());
        values.put(LATITUDE_COLUMN, geofence.getLatitude());
        values.put(LONGITUDE_COLUMN, geofence.getLongitude());
        values.put(RADIUS_COLUMN, geofence.getRadius());
        values.put(EXPIRATION_DATE_COLUMN, geofence.getEpoch());
        values.put(TRANSITION_TYPES_COLUMN, geofence.getTransitionTypes());
        values.put(INITIAL_TRIGGER_COLUMN, geofence.getCountB());
        values.put(MONITORED_TRANSITION_COLUMN, geofence.getCountC());
        values.put(LOITERING_DELAY_COLUMN, geofence.getLoiteringDelay());
        values.put(RESP_DELAY_COLUMN, geofence.getNotificationResponsiveness());
        return values;
    }

    /**
     * A Creator registered for GeofenceStore in ServiceRegistry takes precedence. Without one, it
     * falls back to the two-argument constructor.
     */
    public static GeofenceStore getOrCreate(Context context, Thread.UncaughtExceptionHandler handler) {
        Factories.Creator<GeofenceStore> factory = ServiceRegistry.get(GeofenceStore.class);
        return factory != null ? factory.create(context, handler) : new GeofenceStore(context, handler);
    }

    /**
     * Reads every row in the table. The result is never null: a failed query returns an empty
     * list.
     */
    @NonNull @SuppressWarnings("ThrowableResultIgnored") public synchronized Collection<GeofenceData> getAllGeofences() {
        Collection<GeofenceData> geofences = null;
        Cursor cursor = null;
        try {
            SqliteDatabaseHelper db = getDatabase();
            cursor = db.queryAll(AppSettings.TableNames.geofencesTableName());
            geofences = readGeofences(cursor);
        } catch (Throwable e) {
            dbHelper.handleError(e);
        } finally {
            if (cursor != null) cursor.close();
            dbHelper.release();
        }
        return geofences != null ? geofences : new ArrayList<GeofenceData>();
    }

    /**
     * Column indices are looked up once, on the first row, and reused for every row. listener_name
     * is not read back. An empty cursor yields an empty list.
     */
    private static Collection<GeofenceData> readGeofences(Cursor cursor) {
        ArrayList<GeofenceData> result = new ArrayList<>();
        if (cursor.moveToFirst()) {
            int idColumnIndex = cursor.getColumnIndex(GEOFENCE_ID_COLUMN);
            int latitudeColumnIndex = cursor.getColumnIndex(LATITUDE_COLUMN);
            int longitudeColumnIndex = cursor.getColumnIndex(LONGITUDE_COLUMN);
            int radiusColumnIndex = cursor.getColumnIndex(RADIUS_COLUMN);
            int expirationDateColumnIndex = cursor.getColumnIndex(EXPIRATION_DATE_COLUMN);
            int transitionTypesColumnIndex = cursor.getColumnIndex(TRANSITION_TYPES_COLUMN);
            int initialTriggerColumnIndex = cursor.getColumnIndex(INITIAL_TRIGGER_COLUMN);
            int monitoredTransitionColumnIndex = cursor.getColumnIndex(MONITORED_TRANSITION_COLUMN);
            int loiteringDelayColumnIndex = cursor.getColumnIndex(LOITERING_DELAY_COLUMN);
            int responsivenessDelayColumnIndex = cursor.getColumnIndex(RESP_DELAY_COLUMN);

            // do/while handles the row that moveToFirst already positioned on, then advances until
            // moveToNext returns false.
            do {
                GeofenceData.Builder2 builder = GeofenceData.builder();
                builder.setLabel(cursor.getString(idColumnIndex));
                builder.setLatitude(cursor.getDouble(latitudeColumnIndex));
                builder.setLongitude(cursor.getDouble(longitudeColumnIndex));
                builder.setRadius(cursor.getDouble(radiusColumnIndex));
                builder.setEpoch(cursor.getLong(expirationDateColumnIndex));
                builder.setTransitionTypes(cursor.getInt(transitionTypesColumnIndex));
                // initial_trigger is read into CountB and monitored_transition into CountC,
                // matching how toContentValues writes them.
                builder.setCountB(cursor.getInt(initialTriggerColumnIndex));
                builder.setCountC(cursor.getInt(monitoredTransitionColumnIndex));
                builder.setLoiteringDelay(cursor.getInt(loiteringDelayColumnIndex));
                builder.setNotificationResponsiveness(cursor.getInt(responsivenessDelayColumnIndex));

                result.add(builder.build());
            } while (cursor.moveToNext());
        }
        return result;
    }

    @SuppressWarnings("ConstantConditions")
    @VisibleForTesting(otherwise = VisibleForTesting.PACKAGE_PRIVATE) public Map<String, Collection<String>> getListenerToGeofenceIds(Collection<String> ids) {
        Map<String, Collection<String>> result = new HashMap<>();

        for (String geofenceId : ids) {
            String listenerName = findListenerName(geofenceId);
            if (listenerName != null) {
                if (!result.containsKey(listenerName)) {
                    result.put(listenerName, new ArrayList<String>());
                }
                result.get(listenerName).add(geofenceId);
            }
        }
        return result;
    }

    /**
     * Drops the geofence table and recreates it empty, discarding every stored geofence. The
     * version arguments are not used.
     */
    @Override public void onError(SqliteDatabaseHelper db, int oldVersion, int newVersion) {
        try {
            db.execSql("DROP TABLE IF EXISTS " + AppSettings.TableNames.geofencesTableName());
            onConnected(db);
        } catch (Throwable e) {
            dbHelper.handleError(e);
        }
    }

    /**
     * Returns the rows saved under this exact listener name, or an empty list.
     */
    @SuppressWarnings("ThrowableResultIgnored") public synchronized Collection<GeofenceData> getGeofencesByListener(String listenerName) {
        return queryGeofences(LISTENER_NAME_COLUMN, Collections.singletonList(listenerName));
    }

    /**
     * key is placed into the SQL unquoted and unescaped, so it must be a column name. Only the
     * filter values pass through joinEscaped.
     */
    @SuppressWarnings("ThrowableResultIgnored") private Collection<GeofenceData> queryGeofences(String key, Collection<?> filters) {
        Collection<GeofenceData> geofences = null;
        Cursor cursor = null;
        try {
            SqliteDatabaseHelper db = getDatabase();
            String joined = joinEscaped(filters);
            cursor = db.rawQueryNoArgs(String.format("SELECT * FROM %s WHERE %s IN ('%s');", AppSettings.TableNames.geofencesTableName(),
                    key, joined));
            // The empty-result check leaves geofences null, which the return turns into an empty
            // list.
            if (cursor.moveToFirst()) {
                geofences = readGeofences(cursor);
            }
        } catch (Throwable e) {
            dbHelper.handleError(e);
        } finally {
            if (cursor != null) cursor.close();
            dbHelper.release();
        }
        return geofences != null ? geofences : new ArrayList<GeofenceData>();
    }

    /**
     * Matches rows whose geofence_id is any of ids, including every duplicate row per id.
     */
    @SuppressWarnings("ThrowableResultIgnored") public synchronized Collection<GeofenceData> getGeofencesById(Collection<String> ids) {
        return queryGeofences(GEOFENCE_ID_COLUMN, ids);
    }

    /**
     * Deletes all rows but keeps the table itself.
     */
    @VisibleForTesting public synchronized void clearAll() {
        try {
            SqliteDatabaseHelper db = getDatabase();
            db.deleteAll(AppSettings.TableNames.geofencesTableName());
            dbHelper.release();
        } catch (Throwable e) {
            dbHelper.handleError(e);
        }
    }

    /**
     * Runs CREATE_TABLE_SQL. Any failure goes to handleError instead of propagating.
     */
    @Override public synchronized void onConnected(SqliteDatabaseHelper db) {
        try {
            db.execSql(CREATE_TABLE_SQL);
        } catch (Throwable e) {
            dbHelper.handleError(e);
        }
    }

    /**
     * Inserts one row per geofence, each stamped with listenerName, inside a single transaction.
     * Existing rows with the same geofence id are kept, not replaced.
     */
    @SuppressWarnings("ThrowableResultIgnored") public synchronized void saveGeofences(Collection<GeofenceData> geofences, String listenerName) {
        try {
            SqliteDatabaseHelper db = getDatabase();
            db.beginTransaction();
            try {
                for (GeofenceData geofence : geofences) {
                    ContentValues values = GeofenceStore.toContentValues(geofence);
                    values.put(LISTENER_NAME_COLUMN, listenerName);
                    db.insert(AppSettings.TableNames.geofencesTableName(), values);
                }
                // Success is marked only after every insert has returned, so an insert that throws
                // leaves the transaction unmarked when endTransaction runs.
                db.setTransactionSuccessful();
            } finally {
                // endTransaction and release run even when an insert throws.
                db.endTransaction();
            }
        } catch (Throwable e) {
            dbHelper.handleError(e);
        } finally {
            dbHelper.release();
        }
    }

    /**
     * Deletes every row whose geofence_id matches the request ids of the given geofences,
     * whichever listener saved it. The ids are taken through GeofenceUtils.requestIds.
     */
    @SuppressWarnings("ThrowableResultIgnored") public synchronized void removeGeofences(Collection<GeofenceData> geofences) {
        try {
            SqliteDatabaseHelper db = getDatabase();
            db.beginTransaction();
            String joined = joinEscaped(GeofenceUtils.requestIds(geofences));

            String command = String.format("DELETE FROM %s WHERE %s IN ('%s');", AppSettings.TableNames.geofencesTableName(),
                    GEOFENCE_ID_COLUMN, joined);

            try {
                db.execSql(command);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Throwable e) {
            dbHelper.handleError(e);
        } finally {
            dbHelper.release();
        }
    }

    /**
     * Same drop-and-recreate as onError, so stored geofences are discarded here too.
     */
    @Override public void onResult(SqliteDatabaseHelper db, int oldVersion, int newVersion) {
        try {
            db.execSql("DROP TABLE IF EXISTS " + AppSettings.TableNames.geofencesTableName());
            onConnected(db);
        } catch (Throwable e) {
            dbHelper.handleError(e);
        }
    }
}
