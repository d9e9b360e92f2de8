package com.alvotia.core;

import android.content.Context;

import androidx.annotation.Nullable;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves stored version records, deduplicated, capped and with key and value encrypted.
 */
public class RecordProvider implements QueryProvider {

    private final DeviceInfoProvider storage;
    private final SdkErrorLogger errorReporter;
    private static final String TAG = Logger.tagFor(RecordProvider.class);

    public static Builder2 builder() {
        return new Builder2();
    }

    private RecordProvider(Builder2 builder) {
        ContextHolder.setAppContext(Builder2.getContext(builder));
        this.errorReporter = Builder2.getErrorReporter(builder);
        this.storage = Builder2.getStorage(builder);
    }

    public static class Builder2 {
        private DeviceInfoProvider storage;
        private Context context;
        private SdkErrorLogger errorReporter;

        private Builder2() {}

        public Builder2 setContext(Context context) {
            this.context = context;
            return this;
        }

        public static Context getContext(Builder2 builder) {
            return builder.context;
        }

        public static DeviceInfoProvider getStorage(Builder2 builder) {
            return builder.storage;
        }

        public Builder2 setStorage(DeviceInfoProvider storage) {
            this.storage = storage;
            return this;
        }

        public static SdkErrorLogger getErrorReporter(Builder2 builder) {
            return builder.errorReporter;
        }

        public Builder2 setErrorReporter(SdkErrorLogger errorReporter) {
            this.errorReporter = errorReporter;
            return this;
        }

        public RecordProvider build() {
            return new RecordProvider(this);
        }
    }

    /**
     * queryType is used as the maximum number of records returned. Returns null when storage has
     * nothing or any step fails, and the failure is reported.
     */
    @Nullable
    @Override
    public List<TimedKeyValue> queryByType(int queryType) {
        List<PackageInfoSnapshot> versionInfos = storage.getEntries(true);
        if (versionInfos != null) {
            try {
                // Sorting must come first because duplicates are found only between adjacent
                // records.
                sortByTimestamp(versionInfos);
                removeDuplicates(versionInfos);
                // Trimming after deduplication means the cap counts only surviving records.
                trimToLimit(versionInfos, queryType);
                return toEncryptedRecords(versionInfos);
            } catch (Throwable t) {
                errorReporter.log(TAG, t, LocationSdkModules.BACKGROUND, false);
            }
        }

        return null;
    }

    /**
     * Any encryption failure aborts the whole list, not just one record.
     */
    private List<TimedKeyValue> toEncryptedRecords(List<PackageInfoSnapshot> versionInfos) throws GeneralSecurityException {
        List<TimedKeyValue> dataList = new ArrayList<>();
        for (PackageInfoSnapshot version : versionInfos) {
            dataList.add(toEncryptedRecord(version));
        }
        return dataList;
    }

    private TimedKeyValue toEncryptedRecord(PackageInfoSnapshot version) throws GeneralSecurityException {
        // Null key or value stay null instead of being encrypted.
        return new TimedKeyValue.Builder()
                .setKey(version.getPackageName() != null ?
                        StringCrypto.encrypt(version.getPackageName()) : null
                )
                .setValue(version.getVersionName() != null ?
                        StringCrypto.encrypt(version.getVersionName()) : null
                )
                .setFirstSeen(version.getFirstInstallTime())
                .setLastSeen(version.getLastUpdateTime())
                .build();
    }

    /**
     * Keeps the first queryType records, which are the oldest first-seen after sorting. A value of
     * 0 empties the list.
     */
    private void trimToLimit(List<PackageInfoSnapshot> versionInfos, int queryType) {
        if (versionInfos.size() > queryType) {
            versionInfos
                    .subList(queryType, versionInfos.size())
                    .clear();
        }
    }

    // Drops every record that shares its first-seen time with a neighbouring record
    private void removeDuplicates(List<PackageInfoSnapshot> versionInfos) {
        Set<PackageInfoSnapshot> duplicateInstallIds = new HashSet<>();

        // Both members of each equal pair are dropped, not just the later one. For example,
        // first-seen times 1, 2, 2, 3 leave 1 and 3.
        for (int i = 0; i < versionInfos.size()-1; i++) {
            PackageInfoSnapshot currentVersion = versionInfos.get(i);
            PackageInfoSnapshot nextVersion = versionInfos.get(i+1);
            if (currentVersion.getFirstInstallTime() == nextVersion.getFirstInstallTime()) {
                duplicateInstallIds.add(currentVersion);
                duplicateInstallIds.add(nextVersion);
            }
        }

        versionInfos.removeAll(duplicateInstallIds);
    }

    private void sortByTimestamp(List<PackageInfoSnapshot> versionInfos) {
        Collections.sort(versionInfos, new Comparator<PackageInfoSnapshot>() {
            @Override
            public int compare(PackageInfoSnapshot record1, PackageInfoSnapshot record2) {
                return Long.valueOf(record1.getFirstInstallTime())
                        .compareTo(Long.valueOf(record2.getFirstInstallTime()));
            }
        });
    }
}
