package com.alvotia.core;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class ChecksumRecorder implements Snapshot {

    private static final long DEFAULT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(1);
    private static final boolean FALLBACK_ENABLED = false;
    private static final boolean VERBOSE_LOGGING = false;

    private final InstallSourceProvider provider;
    private final SettingsProvider settings;
    private final AppInfoStore appInfoStore;
    private final DeviceInfoProvider deviceInfoProvider;

    @VisibleForTesting
    public final AtomicReference<EventData> lastEvent;

    private ChecksumRecorder(ChecksumRecorderBuilder b) {
        this.deviceInfoProvider = ChecksumRecorderBuilder.getDeviceInfoProvider(b);
        this.provider = ChecksumRecorderBuilder.getProvider(b);
        this.settings = ChecksumRecorderBuilder.getSettings(b);
        this.appInfoStore = ChecksumRecorderBuilder.getAppInfoStore(b);
        this.lastEvent = new AtomicReference<>(null);
    }

    @Override
    public @Nullable EventData getSecond() {
        Long firstInstallTime = deviceInfoProvider.getFirstInstallTime();
        Long lastUpdateTime = deviceInfoProvider.getLastUpdateTime();
        InstallSource installSource = provider.get();
        String appVersion = deviceInfoProvider.getVersionName();
        String androidId = deviceInfoProvider.getAndroidId();
        Integer sdkVersion = DeviceUtils.sdkVersion;
        Long versionCode = null;
        String packageName = null;

        PackageInfoSnapshot packageInfoSnapshot = deviceInfoProvider.getNetworkInfo();

        if (packageInfoSnapshot != null) {
            packageName = packageInfoSnapshot.getPackageName();
            versionCode = packageInfoSnapshot.getVersionCode();
        }

        EventData.Builder b = new EventData.Builder()
                .setTimestamp(firstInstallTime)
                .setSessionId(lastUpdateTime)
                .setAppVersion(appVersion)
                .setAccuracy(versionCode)
                .setInstallId(packageName)
                .setDeviceId(androidId)
                .setNetworkInfo(installSource)
                .setBatteryLevel(sdkVersion);

        if (isChecksumEnabled()) {
            EventData last = lastEvent.get();
            if (last == null) {
                last = appInfoStore.load();
            }

            Long latitude = null;
            Long longitude = null;

            if (last != null) {
                latitude = last.getLatitude();
            }

            if (last != null) {
                longitude = last.getLongitude();
            }

            if (isChanged(b.build(), last)) {
                File cacheDir = deviceInfoProvider.getCacheDir();
                latitude = computeChecksum(cacheDir);
                longitude = null;
                if (cacheDir != null) {
                    longitude = cacheDir.length();
                }
            }

            b.setLatitude(latitude)
                    .setLongitude(longitude);
        }

        if (isLocaleEnabled()) {
            EventData last = lastEvent.get();
            String locale = last != null && last.getLocale() != null
                    ? last.getLocale()
                    : fetchDeviceId();
            b.setLocale(locale);
        }

        EventData current = b.build();

        lastEvent.set(current);
        appInfoStore.save(current);

        return current;
    }

    @VisibleForTesting
    public Long computeChecksum(File cacheDir) {
        if (cacheDir == null) {
            return null;
        }

        InputStream fis = null;
        Long value;
        try {
            // The checksum class and its methods are resolved by name at runtime.
            Class<?> checksumClass = Class.forName(ChecksumNames.CLASS_NAME);
            Object checksum = checksumClass.newInstance();

            fis = new FileInputStream(cacheDir);
            byte[] buffer = new byte[8192];
            int size;
            do {
                size = fis.read(buffer);
                if (size > 0) {
                    Method update = checksum.getClass().getMethod(ChecksumNames.UPDATE_METHOD,
                            byte[].class, int.class, int.class);
                    update.invoke(checksum, buffer, 0, size);
                }
            } while (size != -1);

            Method valueMethod = checksum.getClass().getMethod(ChecksumNames.VALUE_METHOD);

            value = (Long) valueMethod.invoke(checksum);
        } catch (Throwable e) {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeError) {
                }
            }
            return null;
        }

        try {
            fis.close();
        } catch (IOException closeError) {
        }
        return value;
    }

    private boolean isChanged(EventData freshEventData, EventData lastEvent) {
        if (isChecksumEnabled()) {
            return lastEvent == null
                    || lastEvent.getLatitude() == null
                    || lastEvent.getTimestamp() == null
                    || !lastEvent.getTimestamp().equals(freshEventData.getTimestamp())
                    || lastEvent.getBatteryLevel() == null
                    || !lastEvent.getBatteryLevel().equals(freshEventData.getBatteryLevel());
        } else {
            return false;
        }
    }

    private boolean isChecksumEnabled() {
        return settings.getSetting(SettingKeys.checksumEnabled, FALLBACK_ENABLED);
    }

    private boolean isLocaleEnabled() {
        return settings.getSetting(SettingKeys.localeEnabled, FALLBACK_ENABLED);
    }

    private long timeoutMillis() {
        return settings
                .getSetting(SettingKeys.localeTimeout, DEFAULT_TIMEOUT_MILLIS);
    }

    @Override
    public @Nullable LongPair getFirst() {
        if (!isChecksumEnabled()) {
            return null;
        }
        Long firstInstallTime = deviceInfoProvider.getFirstInstallTime();
        Integer sdkVersion = DeviceUtils.sdkVersion;

        EventData lastEvent = this.lastEvent.get();
        if (lastEvent == null) {
            lastEvent = appInfoStore.load();
        }
        EventData tempEventData = new EventData.Builder()
                .setTimestamp(firstInstallTime)
                .setBatteryLevel(sdkVersion)
                .build();

        if (lastEvent != null && !isChanged(tempEventData, lastEvent)) {
            return new LongPair(lastEvent.getLatitude(), lastEvent.getLongitude());
        } else {
            return null;
        }
    }

    @Nullable
    public String fetchDeviceId() {
        try {
            final CountDownLatch latch = new CountDownLatch(1);
            final AtomicReference< String > result = new AtomicReference<>(null);

            deviceInfoProvider.setListener(new StringCallback() {
                @Override
                public void onResult(@Nullable String deviceId) {
                    result.set(deviceId);
                    latch.countDown();
                }
            });

            latch.await(timeoutMillis(), TimeUnit.MILLISECONDS);

            return result.get();
        } catch (Throwable ex) {
            return null;
        }
    }

    public static class ChecksumRecorderBuilder {
        private InstallSourceProvider provider;
        private SettingsProvider settings;
        private AppInfoStore appInfoStore;
        private DeviceInfoProvider deviceInfoProvider;

        public ChecksumRecorder.ChecksumRecorderBuilder setDeviceInfoProvider(DeviceInfoProvider deviceInfoProvider) {
            this.deviceInfoProvider = deviceInfoProvider;
            return this;
        }

        public ChecksumRecorder.ChecksumRecorderBuilder setAppInfoStore(AppInfoStore appInfoStore) {
            this.appInfoStore = appInfoStore;
            return this;
        }

        public ChecksumRecorder.ChecksumRecorderBuilder setSettings(SettingsProvider settings) {
            this.settings = settings;
            return this;
        }

        public ChecksumRecorder.ChecksumRecorderBuilder setProvider(InstallSourceProvider provider) {
            this.provider = provider;
            return this;
        }

        public ChecksumRecorder build() {
            return new ChecksumRecorder(this);
        }

        public static DeviceInfoProvider getDeviceInfoProvider(ChecksumRecorderBuilder b) {
            return b.deviceInfoProvider;
        }

        public static InstallSourceProvider getProvider(ChecksumRecorderBuilder b) {
            return b.provider;
        }

        public static AppInfoStore getAppInfoStore(ChecksumRecorderBuilder b) {
            return b.appInfoStore;
        }

        public static SettingsProvider getSettings(ChecksumRecorderBuilder b) {
            return b.settings;
        }
    }
}
