package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

public class CacheExpiryInterceptor implements PolicyUpdater {
    public static final long CACHE_TTL_MS = TimeUnit.MINUTES.toMillis(15L);

    @NonNull
    private final PredictionStore store;
    private final int resultCode;
    private final SettingsProvider config;

    private CacheExpiryInterceptor(final CacheExpiryInterceptorBuilder builder) {
        this.store = CacheExpiryInterceptorBuilder.getStore(builder);
        this.resultCode = CacheExpiryInterceptorBuilder.getResultCode(builder);
        this.config = CacheExpiryInterceptorBuilder.getConfig(builder);
    }

    private ScanConfig2 applyExpiry(final ProfileStore storage, final Integer statusCode) {
        ScanConfig2 policy = storage.getPolicy();
        if (ComponentProvider2.getCrypto().isEnabled() && statusCode != null &&
                statusCode != 10) {
            policy = storage.getPolicy().toBuilder()
                    .setIntervalMillis(config.getSetting(StringConstants3.stringConstant169,
                            CACHE_TTL_MS))
                    .setMaxAgeMillis(config.getSetting(StringConstants3.stringConstant169,
                            CACHE_TTL_MS))
                    .build();
        }
        return policy;
    }

    @Override
    public void onResult(@NonNull Marker2 marker, @NonNull ProfileStore storage) {
        if (marker instanceof IntValue2) {
            final Integer statusCode = ((IntValue2) marker).getValue();
            store.setStandbyBucket(statusCode);
        }
        final ScanConfig2 policy = applyExpiry(storage, store.getStandbyBucket());
        storage.putPolicy(resultCode, policy);
    }

    public static class CacheExpiryInterceptorBuilder {
        private PredictionStore store;
        private int resultCode;
        private SettingsProvider config;

        public CacheExpiryInterceptorBuilder setResultCode(int resultCode) {
            this.resultCode = resultCode;
            return this;
        }

        public CacheExpiryInterceptorBuilder setConfig(final SettingsProvider controller) {
            this.config = controller;
            return this;
        }

        public CacheExpiryInterceptorBuilder setStore(final PredictionStore store) {
            this.store = store;
            return this;
        }

        public CacheExpiryInterceptor build() {
            return new CacheExpiryInterceptor(this);
        }

        public static PredictionStore getStore(CacheExpiryInterceptorBuilder builder) {
            return builder.store;
        }

        public static int getResultCode(CacheExpiryInterceptorBuilder builder) {
            return builder.resultCode;
        }

        public static SettingsProvider getConfig(CacheExpiryInterceptorBuilder builder) {
            return builder.config;
        }
    }
}
