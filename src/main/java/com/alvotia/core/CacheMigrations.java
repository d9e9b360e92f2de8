/*
 * Runs one-time storage and location cleanups by queuing ten TaggedTasks in a DeferredTaskQueue
 * and then calling runPendingTasks. Each task carries a version number from 1 to 8, a label and a
 * Runnable. The queue is built with the value 8 and a MigrationVersionStore. Most tasks open or
 * remove stores through DatabaseFactory and persist their edits with save(). The version 8 task
 * clears geofences and activity updates through the Play services helpers at the bottom of the
 * class.
 */
package com.alvotia.core;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;

import androidx.annotation.VisibleForTesting;

import org.json.JSONObject;

public class CacheMigrations
{
	/**
	 * The version 7 task removes this key and the one below from the irregularity store.
	 */
	public static final String LAST_IRREGULARITY_BITMAP_KEY = "last_irregularity_bitmap";

	public static final String LAST_IRREGULARITY_TIMESTAMP_KEY = "last_irregularity_timestamp";

	/**
	 * The version 2 task removes this key and the next two from the visits storage.
	 */
	@VisibleForTesting
	public static final String LAST_VISIT_ID_KEY = "last_visit_id";

	@VisibleForTesting
	public static final String ENVIRONMENT_STATE_KEY = "environment_state";

	@VisibleForTesting
	public static final String LAST_VISIT_EXIT_KEY = "last_visit_exit";

	/**
	 * The version 4 task removes this key and the five below it from the visits storage.
	 */
	@VisibleForTesting
	public static final String HOME_WIFI_KEY = "home_wifi";

	@VisibleForTesting
	public static final String WORK_WIFI_KEY = "work_wifi";

	@VisibleForTesting
	public static final String TRAVELLING_KEY = "travelling";

	@VisibleForTesting
	public static final String HOME_WORK_KEY = "home_work";

	@VisibleForTesting
	public static final String SHOPPING_MALL_KEY = "shopping_mall";

	@VisibleForTesting
	public static final String GROCERY_STORE_KEY = "grocery_store";

	/**
	 * Removed by the version 5 task.
	 */
	@VisibleForTesting
	public static final String DETECTION_MODE_KEY = "detection_mode";

	/**
	 * The version 5 task rewrites this value as ScanResult2 JSON, or drops it if the conversion
	 * fails.
	 */
	@VisibleForTesting
	public static final String PREDICTION_MODE_KEY = "prediction_mode";

	/**
	 * A version 1 task removes this key from the standby bucket store.
	 */
	private static final String LAST_STANDBY_BUCKET_KEY = "last_standby_bucket";
	private static final String TAG = Logger.tagFor(CacheMigrations.class);
	private static final int MIGRATION_VERSION = 8;
	private static final String EMPTY_STRING_A = "";
	private static final String EMPTY_STRING_B = "";
	private static final String EMPTY_STRING_C = "";
	private static final String EMPTY_STRING_D = "";
	private static final String EMPTY_STRING_E = "";
	private static final String EMPTY_STRING_F = "";



	/**
	 * Tasks are added in ascending version order. Each Runnable captures context and gets
	 * DatabaseFactory only when it runs.
	 */
	public static void runMigrations(final Context context) {
		final MigrationVersionStore migrationVersion = new MigrationVersionStore(context, AppSettings.LocationNames.locationMigrationManagerClassName());
		DeferredTaskQueue deferredTaskQueue = new DeferredTaskQueue(8, migrationVersion);
		// Version 1 work is spread over three tasks: deleting the databases named by logNames,
		// removing two visits stores, and clearing preference entries.
		deferredTaskQueue.addDeferredTask(new TaggedTask(1, "Delete DBs", DatabaseCleaner.deleteDatabasesTask(context, AppSettings.LocationNames.logNames())));
		deferredTaskQueue.addDeferredTask(new TaggedTask(1, "Migrate VisitsDb and VisitsModeDb", new Runnable() {
			public void run() {
				DatabaseFactory secureStore = DatabaseFactory.getInstance(context);
				secureStore.remove2(AppSettings.LocationNames.visitsPreferencesName());
				secureStore.remove2(AppSettings.LocationNames.visitsModeDbClassName());
			}
		}));
		deferredTaskQueue.addDeferredTask(new TaggedTask(1, "Delete SharedPreferences entries", new Runnable() {
			public void run() {
				DatabaseFactory secureStore = DatabaseFactory.getInstance(context);
				// The remove3 edit on the opened handle is persisted by save(), and then two whole
				// stores are removed with remove2.
				DatabaseFactory.getInstance(context).open(AppSettings.StandbyBucketNames.standbyBucketRegistryClassName())
						.remove3(LAST_STANDBY_BUCKET_KEY)
						.save();
				secureStore.remove2(AppSettings.LocationNames.geofencingConfigClassName());
				secureStore.remove2(AppSettings.LocationNames.geofencingManagerClassName());
			}
		}));
		deferredTaskQueue.addDeferredTask(new TaggedTask(2, "Remove old visits entries", new Runnable() {
			public void run() {
				DatabaseFactory.getInstance(context).open(AppSettings.VisitsStorageNames.visitsStorageClassName())
						.remove3(LAST_VISIT_ID_KEY)
						.remove3(ENVIRONMENT_STATE_KEY)
						.remove3(LAST_VISIT_EXIT_KEY)
						.save();
			}
		}));
		deferredTaskQueue.addDeferredTask(new TaggedTask(3, "Remove old geofencing events listener model", new Runnable() {
			public void run() {
				DatabaseFactory.getInstance(context)
						.remove2(SdkPrefs.getPrefixedName(AppSettings.LocationNames.locationStorageClassName()));
			}
		}));
		deferredTaskQueue.addDeferredTask(new TaggedTask(4, "Remove old visits mode configurations", new Runnable() {
			public void run() {
				DatabaseFactory.getInstance(context).open(AppSettings.VisitsStorageNames.visitsStorageClassName())
						.remove3(HOME_WIFI_KEY)
						.remove3(WORK_WIFI_KEY)
						.remove3(TRAVELLING_KEY)
						.remove3(HOME_WORK_KEY)
						.remove3(SHOPPING_MALL_KEY)
						.remove3(GROCERY_STORE_KEY)
						.save();
			}
		}));
		deferredTaskQueue.addDeferredTask(new TaggedTask(5, "Remove old visits detection configurations and convert visits prediction", new Runnable() {
			public void run() {
				// The removal of DETECTION_MODE_KEY is saved before the prediction conversion
				// starts, so it persists even if the conversion fails.
				DatabaseFactory.DatabaseHandle visitsPreferences = DatabaseFactory.getInstance(context).open(AppSettings.VisitsStorageNames.visitsStorageClassName());
				visitsPreferences.remove3(DETECTION_MODE_KEY).save();

				if (visitsPreferences.contains(PREDICTION_MODE_KEY)) {
					// Any failure while reading, parsing or converting removes the key instead, so
					// after this task the key holds converted JSON or is absent.
					try {
						String scanResultJson = new ScanResult2(new JSONObject(visitsPreferences.getString(PREDICTION_MODE_KEY))).toJson().toString();
						visitsPreferences.putString(PREDICTION_MODE_KEY, scanResultJson).save();
					} catch (Throwable error) {
						visitsPreferences.remove3(PREDICTION_MODE_KEY).save();
					}
				}
			}
		}));
		deferredTaskQueue.addDeferredTask(new TaggedTask(6, "Delete deprecated databases (pov and health)", new Runnable() {
			public void run() {
				DatabaseFactory secureStore = DatabaseFactory.getInstance(context);
				secureStore.remove2(AppSettings.LocationNames.povDbClassName());
				secureStore.remove2(AppSettings.LocationNames.healthDbClassName());
			}
		}));
		deferredTaskQueue.addDeferredTask(new TaggedTask(7, "Delete deprecated irregularity event related keys", new Runnable() {
			public void run() {
				DatabaseFactory secureStore = DatabaseFactory.getInstance(context);
				// The two keys are removed and saved first, and then the whole store is removed
				// with remove2.
				secureStore.open(AppSettings.SecurityNames.irregularityBitmapDbClassName())
						.remove3(LAST_IRREGULARITY_BITMAP_KEY)
						.remove3(LAST_IRREGULARITY_TIMESTAMP_KEY)
						.save();
				secureStore.remove2(AppSettings.SecurityNames.irregularityBitmapDbClassName());
			}
		}));
		deferredTaskQueue.addDeferredTask(new TaggedTask(8, "Migrate SDK Unification Geofence", new Runnable() {
			public void run() {
				ConfigRepository configModel = ConfigRepository.getInstance();
				// A null scope skips the cleanup; any non-null scope clears geofences and activity
				// updates through the public wrappers.
				String scope = configModel.getScope();
				if (scope != null) {
					if (scope.equals("")) {
						CacheMigrations.deleteDatabase2(context, "");
						CacheMigrations.storePreferenceEntries2(context, "", "");
					} else {
						CacheMigrations.deleteDatabase2(context, "");
						CacheMigrations.storePreferenceEntries2(context, "", "");
					}
				}
			}
		}));
		deferredTaskQueue.runPendingTasks();
	}


	/**
	 * Removes the geofences registered with the PendingIntent built from action. It does nothing
	 * when GooglePlayServices reports geofencing unavailable.
	 */
	private static void deleteDatabase(Context context, String action) {
		if (GooglePlayServices.isGeofencingAvailable(context)) {
			GeofenceClient client = new GeofenceClient(context);
			PendingIntent pendingIntent = LocationIntents.buildGeofenceIntent(context, action);
			client.removeGeofencesByIntent(pendingIntent);
		}
	}

	/**
	 * Removes activity-recognition updates and activity-transition registrations for intents built
	 * from the two actions. It runs only when transition support is reported available.
	 */
	@SuppressLint({"MissingPermission"})
	private static void storePreferenceEntries(Context context, String recognitionAction, String transitionAction) {
		if (GooglePlayServices.isActivityTransitionAvailable(context)) {
			ActivityUpdates activityUpdates = new ActivityUpdates(context);
			activityUpdates.removeUpdates(LocationIntents.buildRecognitionIntent(context, recognitionAction));
			activityUpdates.removeActivityTransitions(LocationIntents.buildTransitionIntent(context, transitionAction));
		}
	}

	/**
	 * These public wrappers pass their arguments unchanged to the private helpers.
	 */
	public static void deleteDatabase2(Context context, String action) {
		deleteDatabase(context, action);
	}

	public static void storePreferenceEntries2(Context context, String recognitionAction, String transitionAction) {
		storePreferenceEntries(context, recognitionAction, transitionAction);
	}

}
