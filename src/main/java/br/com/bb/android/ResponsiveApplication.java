/*
 * Sets up the application process once per launch: onCreate initializes feature flags, Firebase,
 * the device id, Adjust analytics, a version-change check and old database cleanup, then
 * prepareApplication wires tracking, account storage, React Native modules, a crash handler,
 * notification maintenance and crash-report keys. Background work goes through a shared
 * single-thread executor for the marketing push setup and through InitTask for notification
 * cleanup. LifecycleCallbacks, registered near the end, forwards activity resume and pause to
 * Adjust and the location background listener and shuts the executor down when any activity is
 * destroyed.
 */
package br.com.bb.android;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import br.com.bb.android.accountmanager.AccountJsonBuilder;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseApplication;
import br.com.bb.android.api.asynctask.ParallelAsyncTask;
import br.com.bb.android.api.error.ErrorLogController;
import br.com.bb.android.api.location.BBLocationManager;
import br.com.bb.android.api.protocol.ProtocolFactoryProxy;
import br.com.bb.android.api.security.IdManager;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.NetworkUtil;
import br.com.bb.android.api.versionchange.VersionChangeSubject;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.reactnative.ReactNativeBD;
import br.com.bb.android.reactnative.sytebex.BBTrackerSyteBexDispatcher;
import br.com.bb.android.reactnative.logger.ActiveInstanceTask;
import br.com.bb.android.reactnative.logger.ServerInstanceLoggerCallback;
import br.com.bb.android.reactnative.manager.BundleManager;
import br.com.bb.android.reactnative.manager.ClearDownloadedBundlesObserver;
import br.com.bb.android.reactnative.nativemodules.BBRNSettings;
import br.com.bb.android.reactnative.nativemodules.NativeModulesManager;
import br.com.bb.android.telas.mapper.NativeScreenManager;
import br.com.bb.android.user.configurations.ThemeSettingsManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.LogLevel;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.google.firebase.FirebaseApp;
import com.alvotia.Alvotia;

import app.notifications.PushIdStore;
import app.notifications.ReactNotificationManager;
import app.notification.NotificationSyncManager;
import app.util.AppInfoHelper;
import app.util.LocationReporter;
import app.util.RemoteConfigProvider;
import app.session.EnvironmentConfigurator;
import app.featureflags.FeatureFlags;
import app.featureflags.TimeoutFlagRegistrar;
import app.pilot.FlagStorage;
import pilot.AppFeature;
import app.secure.store.SecureValueStore;
import tasks.TaskLauncher;
import analytics2.BBAnalytics;
import analytics2.EventLogger;
import crashreport.CrashHandler;
import error.logging.ErrorLoggerFactoryImpl;
import logging.Logger;
import session.PingTask;
import session.SessionProtocolTracker;
import tracking.Tracker;
import solbelix.SalesforcePushSetup;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Application entry point. The order in onCreate matters: feature flags must be initialized before
 * checkAndExecuteSolbeLixSetup reads them.
 */
public class ResponsiveApplication extends BaseApplication  {
	private static final String LOG_TAG = "BaseApplication";
	private static final String OLD_APP_DATABASE_NAME = "BBParse";
	private static final String OLD_NOTIFICATION_DATABASE_NAME = "notificationsdb";
	/**
	 * Static and single-threaded, so submitted setup tasks run one at a time off the main thread;
	 * it is shared between checkAndExecuteSolbeLixSetup and LifecycleCallbacks.
	 */
	private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

	@Override
	public void onCreate() {
		// The base application's own setup runs before any of the steps below.
		super.onCreate();
        // Must run before checkAndExecuteSolbeLixSetup, which calls
        // FeatureFlags.getInstance().isEnabled.
        FeatureFlags.initialize(getApplicationContext());
        FirebaseApp.initializeApp(this);
		checkAndExecuteSolbeLixSetup();
		IdManager.getInstance().handleNewId(getApplicationContext());
		configureAdjust();
		checkVersionChange();
		removeOldDatabases();
		prepareApplication();
		// Registered after configureAdjust, so Adjust.onCreate has already run when the first
		// activity resume reaches Adjust.onResume.
		registerActivityLifecycleCallbacks(new LifecycleCallbacks());
		Alvotia.disable(this);
	}

	private void checkVersionChange() {
		// The observer is attached before testVersionChange runs, so it is in place for any
		// notification the check raises.
		VersionChangeSubject versionChangeSubject = new VersionChangeSubject("9.37.0.6");
		versionChangeSubject.addObserver(new ClearDownloadedBundlesObserver());
		versionChangeSubject.testVersionChange(this);
	}

	/**
	 * Each legacy database is deleted only if it exists; any exception is swallowed so a failed
	 * cleanup never stops startup.
	 */
	private void removeOldDatabases() {
		try {
			if (AndroidUtil.doesDatabaseExist(this, OLD_APP_DATABASE_NAME)) {
				deleteDatabase(OLD_APP_DATABASE_NAME);
			}
			if (AndroidUtil.doesDatabaseExist(this, OLD_NOTIFICATION_DATABASE_NAME)) {
				deleteDatabase(OLD_NOTIFICATION_DATABASE_NAME);
			}
		} catch (Exception ignored) {
			//ignore error
		}

	}

	private void prepareApplication() {
		new TimeoutFlagRegistrar().initialize(getApplicationContext());
		configurePiwik();
        Tracker.initialize(getApplicationContext(), new RemoteConfigProvider(getApplicationContext()));

		AccountJsonBuilder.loadAccountsJson(this);

		// The account store is opened on the database that ReactNativeBD provides, right after the
		// accounts JSON is loaded.
		AccountStoreHolder.open(new ReactNativeBD(this).getDatabase());
		new NativeScreenManager().configureNativeScreen(this);
		new FlagStorage().setFlag(this, AppFeature.REACT.getLabel());
		(new NativeModulesManager()).configureNativeModules();

		BBRNSettings.setSettingsManager(new ThemeSettingsManager());
		new EnvironmentConfigurator().initialize(this);
        new PingTask(this).execute();

		List<ClientAccount> clientAccounts = AppInfoHelper.listAccountsBasic(this);
    	// The new default handler wraps the one already installed, and its tag is the first listed
    	// account's client MCI, or an empty string when no accounts are listed; with accounts A
    	// and B listed, the tag is A's MCI.
    	Thread.setDefaultUncaughtExceptionHandler(
    			new CrashHandler.Builder2().
    			setDefaultHandler(Thread.getDefaultUncaughtExceptionHandler()).
    			setContext(getApplicationContext()).
    			setTag(!clientAccounts.isEmpty() ?
						clientAccounts.get(0).getClientMCI() : "").build());

        ReactNotificationManager.installNotificationManagers();
		// Notification expiry and duplicate removal run in InitTask's background method rather
		// than on the main thread.
		new InitTask().execute();

		ProtocolFactoryProxy.getInstance().setProtocolTracker(new SessionProtocolTracker());
		ErrorLogController.initialize(new ErrorLoggerFactoryImpl());
		BundleManager.setDebugMode(false);
		Tracker.addDispatcher(new BBTrackerSyteBexDispatcher());
		// A failure to clean temporary files is only logged, so the remaining setup still runs.
		try {
            deleteTemporaryFiles();
        } catch (IOException e) {
            Logger.error("ResponsiveApplication", e.getMessage());
        }
        new TaskLauncher().startJob(this);
        new BundleManager().createBundleFolder(this);

		final String deviceId = AndroidUtil.getDeviceId(this);

		// These steps share one try block: the first exception skips every step after it and is
		// silently ignored, so crash keys set before the failure remain and later ones are
		// missing.
		try {
			// Both the crash user id and the debug log carry the SHA-256 of the device id rather
			// than the raw id.
			EventLogger.setCrashUserId(AndroidUtil.getSHA256(deviceId));
			Logger.debugChunked(LOG_TAG, "@@@@@@@@@@@@@@@@ DEVICE_ID@SHA256: " + AndroidUtil.getSHA256(deviceId) + " @@@@@@@@@@@@@@@@");
			EventLogger.setCrashKey("DeviceHasBiometry", String.valueOf(SecureValueStore.
					getInstance(getApplicationContext()).isStorageAvailable(getApplicationContext())));
			EventLogger.setCrashKey("HasBBCodeEnabled", String.valueOf(new BBCodeService().hasBBCode(getApplicationContext())));
			new ActiveInstanceTask(getApplicationContext(), new ServerInstanceLoggerCallback(getApplicationContext())).execute();
			EventLogger.setCrashKey("Permissions", AndroidUtil.getPermissions(getApplicationContext()).toString());
			EventLogger.setCrashKey("AcessibilityEnabled", String.valueOf(AndroidUtil.isAccessibilityEnabled(getApplicationContext())));
			// The connectivity status is used as an index into CONNECTION_TYPE; a status outside
			// the array's range throws and is absorbed by the catch below.
			EventLogger.setCrashKey("NetworkConnectionType", NetworkUtil.CONNECTION_TYPE[NetworkUtil.getConnectivityStatus(getApplicationContext())]);
		}catch (Exception ignored){
			//ignore exception
		}
	}

	/**
	 * Reads the feature flag, which is why FeatureFlags.initialize must come first, and when
	 * enabled hands SalesforcePushSetup.init to the executor so onCreate does not wait for it.
	 */
	private void checkAndExecuteSolbeLixSetup() {
		if (FeatureFlags.getInstance().isEnabled("multEnableMKTCloud")) {
			executorService.execute(() -> SalesforcePushSetup.init(this));
		}
	}

	/**
	 * Static nested class, so it holds no reference to the application instance; it reaches the
	 * executor through the static field.
	 */
	private static final class LifecycleCallbacks implements ActivityLifecycleCallbacks {
		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			// nothing to do
		}

		@Override
		public void onActivityStarted(Activity activity) {
			// nothing to do
		}

		@Override
		public void onActivityResumed(Activity activity) {
			// Adjust and the location background listener are told about every activity resume
			// and, below, every pause, so they follow foreground and background transitions across
			// all activities.
			Adjust.onResume();
			BBLocationManager.BackgroundListener.onResume();
		}

		@Override
		public void onActivityPaused(Activity activity) {
			Adjust.onPause();
			BBLocationManager.BackgroundListener.onPause();
		}

		@Override
		public void onActivityStopped(Activity activity) {
			// nothing to do
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
			// nothing to do
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			// Runs on the destruction of any activity, not just the last one; after shutdown the
			// executor finishes tasks already submitted but rejects new ones with
			// RejectedExecutionException.
			executorService.shutdown();
		}
	}

	/**
	 * Builds the Adjust configuration for the production environment with verbose logging and a
	 * delayed start, attaches listeners that only log event and session results, then starts the
	 * SDK and hands it the stored installation push id.
	 */
	private void configureAdjust() {
		final AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN",
				"production");

		config.setDelayStart(1);
		config.setLogLevel(LogLevel.VERBOSE);

		config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
			@Override
			public boolean launchReceivedDeeplink(Uri deeplink) {
				// Returning true lets the SDK open every deferred deep link it receives, with no
				// filtering.
				return true;
			}
		});

		config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
			@Override
			public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
				Logger.debugChunked(LOG_TAG, "onFinishedEventTrackingSucceeded: " + eventSuccessResponseData.toString());
			}
		});

		config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
			@Override
			public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
				Logger.debugChunked(LOG_TAG, "onFinishedEventTrackingFailed: " + eventFailureResponseData.toString());
			}
		});

		config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
			@Override
			public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
				Logger.debugChunked(LOG_TAG, "onFinishedSessionTrackingSucceeded: " +
						sessionSuccessResponseData.toString());
			}
		});

		config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
			@Override
			public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
				Logger.debugChunked(LOG_TAG, "onFinishedSessionTrackingFailed: " + sessionFailureResponseData.toString());
			}
		});

		// Called only after every listener is set, since the config is handed over here.
		Adjust.onCreate(config);

		Adjust.setPushToken(new PushIdStore(getApplicationContext()).getInstallationPushId(),
				getApplicationContext());
	}

	private void configurePiwik() {
		BBAnalytics.setListener(new LocationReporter());
        BBAnalytics.setAppVersion("9.37.0.6");
    }


	private void deleteTemporaryFiles() throws IOException {
		AndroidUtil.cleanDirectoryAndSubDirectorys(getTemporaryDirectory(this));
	}

	/**
	 * Picks where temporary receipts live: up to Android 9 (API 28) a named folder under external
	 * storage, above that the app cache directory; on API 29 it returns getCacheDir().
	 */
	private File getTemporaryDirectory(Context context) {
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.P){
            File directory = new File(Environment.getExternalStorageDirectory(),
                                        context.getResources().
                                                getString(R.string.app_temporary_receipt_lowercase_directory));
            return directory;
        }else{
            return context.getCacheDir();
        }
	}

    private class InitTask extends ParallelAsyncTask<Void, Void, Void>{
        public InitTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Expiry runs before duplicate removal, both on the same manager instance with the
            // application context.
            final NotificationSyncManager notificationSyncManager = new NotificationSyncManager();
            notificationSyncManager.expireOldNotifications(getApplicationContext());
            notificationSyncManager.removeDuplicatesOnce(getApplicationContext());
            return null;
        }
    }
}
