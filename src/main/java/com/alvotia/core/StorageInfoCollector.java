/*
 * Gathers storage facts into a SessionMetrics: total and free bytes of the data partition, and
 * creation times of the external storage and download cache directories. It also records whether
 * external storage is emulated. Each probe catches its own exceptions and returns null, so one
 * failing probe leaves the others intact. Before any probe runs, the constructor must store the
 * Context through ContextHolder.
 */
package com.alvotia.core;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import androidx.annotation.Nullable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.attribute.BasicFileAttributes;

public class StorageInfoCollector implements ResultSource {
    public static final String TAG = Logger.tagFor(StorageInfoCollector.class);

    public StorageInfoCollector(final Context context) {
        // The Context goes into ContextHolder, not a field, so the Preconditions checks used by
        // the probes can presumably reach it.
        ContextHolder.setAppContext(context);
    }

    @Nullable
    private Long getTotalInternalStorage() {
        try {
            // The capacity probes run only when Preconditions.isCacheEnabled() is true; otherwise
            // they return null.
            if (Preconditions.isCacheEnabled()) {
                final File path = Environment.getDataDirectory();

                final StatFs stat = new StatFs(path.getPath());
                final long blockSize = stat.getBlockSizeLong();
                final long totalBlocks = stat.getBlockCountLong();

                // Size equals block count times block size. For example, 1,000,000 blocks of 4096
                // bytes give 4,096,000,000 bytes. The long arithmetic keeps values above 2 GB
                // intact.
                return totalBlocks * blockSize;
            }
        } catch (final Exception ignore) {
        }
        return null;
    }

    @Nullable
    private Long getAvailableInternalStorage() {
        try {
            if (Preconditions.isCacheEnabled()) {
                final File path = Environment.getDataDirectory();

                final StatFs stat = new StatFs(path.getPath());
                final long blockSize = stat.getBlockSizeLong();
                final long availableBlocks = stat.getAvailableBlocksLong();

                // Counts only blocks available to apps, so the value can be lower than the
                // partition's actual free space.
                return availableBlocks * blockSize;
            }
        } catch (final Exception ignore) {
        }
        return null;
    }

    @Nullable
    private Long getExternalStorageCreationTime() {
        try {
            // The creation-time probes are guarded by Preconditions.isAvailable(), not by the
            // cache check used for the capacity probes.
            if (Preconditions.isAvailable()) {
                final File path = Environment.getExternalStorageDirectory();

                // Reads the attributes through java.nio.file. Any failure there, such as an
                // unreadable path or a missing API, is caught and becomes null.
                final BasicFileAttributes attrs = Files.readAttributes(Paths.get(path.getPath()), BasicFileAttributes.class);
                return attrs.creationTime().toMillis();
            }
        } catch (final Exception ignore) {
        }
        return null;
    }

    @Nullable
    private Boolean isExternalStorageEmulated() {
        try {
            // The only probe with no Preconditions guard; it returns null only if the call throws.
            return Environment.isExternalStorageEmulated();
        } catch (final Exception ignore) {
        }
        return null;
    }

    @Nullable
    private Long getDownloadCacheCreationTime() {
        try {
            if (Preconditions.isAvailable()) {
                final File path = Environment.getDownloadCacheDirectory();

                final BasicFileAttributes attrs = Files.readAttributes(Paths.get(path.getPath()), BasicFileAttributes.class);
                return attrs.creationTime().toMillis();
            }
        } catch (final Exception ignore) {
        }
        return null;
    }

    /**
     * Each probe's value goes into a SessionMetrics field with a different name. Total bytes go to
     * setStartTime, free bytes to setEndTime and the external storage creation time to
     * setDuration. The download cache creation time goes to setInterval and the emulation flag to
     * setEnabled. Null results are passed through unchanged.
     */
    @Override
    public SessionMetrics result() {
        return new SessionMetrics.Builder()
                .setStartTime(getTotalInternalStorage())
                .setEndTime(getAvailableInternalStorage())
                .setDuration(getExternalStorageCreationTime())
                .setInterval(getDownloadCacheCreationTime())
                .setEnabled(isExternalStorageEmulated())
                .build();
    }
}
