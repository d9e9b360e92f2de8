/*
 * Writes and detects a marker file kept in a package-named subfolder of the app's no-backup
 * directory. Both writeMarker and hasMarker resolve that folder through getBackupDir. When
 * getBackupDir returns null, writeMarker does nothing and hasMarker reports false.
 */
package com.alvotia.core;

import android.content.Context;

import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BackupCheck {

    @VisibleForTesting
    public static final String markerFileName = "bkp_check";

    private final static String logTag = Logger.tagFor(BackupCheck.class);

    private final Context context;

    public BackupCheck(Context context) {
        this.context = context;
    }

    // Writes the timestamp into the marker file inside the no-backup directory.
    public void writeMarker(long timestamp) throws IOException {
        File basePath = getBackupDir();
        if (basePath == null) {
            return;
        }

        File markerFile = new File(basePath, markerFileName);
        // Opening without append replaces the file on each call. It then holds the timestamp as
        // decimal text; for example, 1700 becomes the four bytes of "1700".
        OutputStream outputStream = new FileOutputStream(markerFile);
        outputStream.write(Long.toString(timestamp).getBytes());
        outputStream.close();
    }

    public boolean hasMarker() {
        File basePath = getBackupDir();
        if (basePath == null) {
            return false;
        }

        return new File(basePath, markerFileName).exists();
    }

    /**
     * Returns null when Preconditions.isBackgroundAllowed is false, when the platform gives no
     * no-backup directory, or when the subfolder is missing and mkdirs fails; otherwise it creates
     * the subfolder if needed.
     */
    private File getBackupDir() {
        if (!Preconditions.isBackgroundAllowed()) {
            return null;
        }

        File backupDir = context.getNoBackupFilesDir();
        if (backupDir == null) {
            return null;
        }

        File file = new File(backupDir, AppSettings.PackageNames.corePackageName());
        if (!file.exists() && !file.mkdirs()) {
            return null;
        }

        return file;
    }
}
