package com.alvotia.core;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The InstallTracker class classifies the current application start as a fresh install, an upgrade or a
 * restore from a backup by comparing the current package information with previously stored values.
 *
 * <p>
 * A single instance is shared through {@link #getInstance(Context)}.
 * The backup window is used to decide whether stored data comes from a restored backup.
 * </p>
 */
public class InstallTracker {
    private static final String TAG = Logger.tagFor(InstallTracker.class);

    /**
     * Backup window threshold of 3 minutes.
     * If the stored timestamp plus this window is earlier than the package install time, the data is considered restored from a backup.
     */
    @VisibleForTesting
    public static final long WINDOW_MILLIS = TimeUnit.MINUTES.toMillis(3);

    // Singleton instance holder.
    @RetainedMarker
    private static final AtomicReference<InstallTracker> INSTANCE = new AtomicReference<>();

    // Application context.
    private final Context appContext;
    // Status indicating the outcome of the installation tracking operation.
    private OperationResult status = OperationResult.empty();

    // Used to retrieve current application package information.
    @VisibleForTesting
    public DeviceInfoProvider storage;
    // Reset when restored backup data is detected.
    @VisibleForTesting
    public BackupHandler backupStore;
    // Keeps track of the package state via a backup check marker.
    @VisibleForTesting
    public BackupCheck packageTracker;
    // Provides access to stored installation metadata, such as backup count and timestamps.
    @VisibleForTesting
    public BackupStore installStore;

    /**
     * Returns the singleton instance of {@link InstallTracker}.
     *
     * @param context The application context.
     * @return The singleton instance of {@link InstallTracker}.
     */
    static public InstallTracker getInstance(Context context) {
        InstallTracker installTracker = INSTANCE.get();
        if (installTracker == null) {
            INSTANCE.compareAndSet(null, new InstallTracker(context));
            installTracker = INSTANCE.get();
        }

        return installTracker;
    }

    /**
     * Tracks the installation status by comparing current package info with stored information.
     * Determines if the app is being upgraded or is a fresh install, handles backup restoration if needed,
     * and updates the tracking markers accordingly.
     */
    public void track() {
        try {
            PackageInfoSnapshot currentInfo = this.storage.getNetworkInfo();
            int backupCount = this.installStore.getBackupCount();

            if (currentInfo == null) {
                this.status = OperationResult.ofError(new AlvotiaException("Error obtaining package info"));
                return;
            }

            // If already marked as installed, skip further tracking.
            if (this.packageTracker.hasMarker()) {
                this.status = OperationResult.empty();
                return;
            }

            long lastUpdateTime = currentInfo.getFirstInstallTime();

            // Retrieve the stored system time.
            Long storedTime = this.installStore.getSystemTimeMillis();

            // Stored data older than the install time (beyond the window) was restored from a backup.
            if (this.isBackupStale(lastUpdateTime, storedTime)) {
                this.status = OperationResult.builder()
                        .setStatus("backup")
                        .setStartTime(lastUpdateTime)
                        .setEndTime(storedTime)
                        .setMessage(this.installStore.getStoredId())
                        .build();

                this.installStore.clear();
                this.backupStore.performBackup();
                InstallationIdStore.getInstance().clearCachedId();

                backupCount++;
                this.installStore.saveBackupCount(backupCount);

            } else if (storedTime != null) { // Stored time present and within the window.
                this.status = OperationResult.builder()
                        .setStatus("upgrade")
                        .setStartTime(lastUpdateTime)
                        .setEndTime(storedTime)
                        .build();
            } else { // No stored time found, should be a fresh install
                this.status = OperationResult.builder()
                        .setStatus("fresh_install")
                        .setStartTime(lastUpdateTime)
                        .build();
            }

            // Update the marker with the current package last update time.
            this.packageTracker.writeMarker(lastUpdateTime);

        } catch (Throwable ex) {
            this.status = OperationResult.ofError(ex);
        }
    }

    /**
     * Checks whether the stored data is considered restored from a backup based on its timestamp and the defined window.
     *
     * @param currentTime The application install time.
     * @param storedTime  The stored timestamp.
     * @return {@code true} if the stored timestamp is older than the window allows, {@code false} otherwise.
     */
    private boolean isBackupStale(long currentTime, Long storedTime) {
        return storedTime != null && storedTime > 0 && (storedTime + WINDOW_MILLIS) < currentTime;
    }

    /**
     * Constructs an InstallTracker with the specified application context.
     * Public to support testing.
     *
     * @param context The application context.
     */
    @VisibleForTesting
    public InstallTracker(Context context) {
        this.appContext = context
                .getApplicationContext();
        this.storage = new PackageInfoProvider(this.appContext, Flags.getInstance());
        this.backupStore = new BackupHandler(this.appContext);
        this.packageTracker = new BackupCheck(this.appContext);
        this.installStore = new BackupStore(this.appContext);
    }

    /**
     * Retrieves the outcome of the last installation tracking operation.
     *
     * @return The {@link OperationResult} representing the current installation status.
     */
    public OperationResult getStatus() {
        return this.status;
    }
}
