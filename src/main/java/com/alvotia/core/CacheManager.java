package com.alvotia.core;

import androidx.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class CacheManager implements SessionStateMachine {

    private CacheConfig pageCacheConfig;
    private CacheConfig shortCacheConfig;
    private CacheConfig longCacheConfig;

    @RetainedMarker
    public static final Map<String, SyncSettings> DEFAULT_RULES = new HashMap<>();

    static {
        DEFAULT_RULES.put(StringConstants.CONST_11, new SyncSettings.SyncSettingsBuilder().setPaused(true).setActive(true).build());
        DEFAULT_RULES.put(StringConstants.CONST_09, new SyncSettings.SyncSettingsBuilder().setActive(true).setBatching(true).setPaused(true).build());
        DEFAULT_RULES.put(StringConstants.CONST_04, new SyncSettings.SyncSettingsBuilder().setLimit(4).build());
        DEFAULT_RULES.put(StringConstants.CONST_13, new SyncSettings.SyncSettingsBuilder().setActive(true).setLimit(1).setBatching(true).setPaused(true).build());
        DEFAULT_RULES.put(StringConstants.CONST_16, new SyncSettings.SyncSettingsBuilder().setActive(true).setLimit(1).setBatching(true).setPaused(true).build());
        DEFAULT_RULES.put(StringConstants.CONST_14, new SyncSettings.SyncSettingsBuilder().setPaused(true).setLimit(1).build());
        DEFAULT_RULES.put(StringConstants.CONST_15, new SyncSettings.SyncSettingsBuilder().setPaused(true).setBatching(true).setActive(true).setLimit(1).build());
        DEFAULT_RULES.put(EncodedStrings.ENCODED_STRING_7, new SyncSettings.SyncSettingsBuilder().setPaused(true).setActive(true).build());
        DEFAULT_RULES.put(EncodedStrings.ENCODED_STRING_15, new SyncSettings.SyncSettingsBuilder().setPaused(true).setActive(true).build());
        DEFAULT_RULES.put(EncodedStrings.ENCODED_STRING_10, new SyncSettings.SyncSettingsBuilder().setActive(true).build());
        DEFAULT_RULES.put(EncodedStrings.ENCODED_STRING_11, new SyncSettings.SyncSettingsBuilder().setActive(true).build());
        DEFAULT_RULES.put(ApiKeys.nameKey, new SyncSettings.SyncSettingsBuilder().setLimit(1).build());
        DEFAULT_RULES.put(EncodedStrings.ENCODED_STRING_6, new SyncSettings.SyncSettingsBuilder().setLimit(2).build());
        DEFAULT_RULES.put(EncodedStrings.ENCODED_STRING_5, new SyncSettings.SyncSettingsBuilder().setLimit(2).build());
        DEFAULT_RULES.put(EncodedStrings.ENCODED_STRING_1, new SyncSettings.SyncSettingsBuilder().setLimit(3).build());
        DEFAULT_RULES.put(EncodedStrings.ENCODED_STRING_3, new SyncSettings.SyncSettingsBuilder().setLimit(3).build());
        DEFAULT_RULES.put(EncodedStrings.ENCODED_STRING_4, new SyncSettings.SyncSettingsBuilder().setLimit(1).build());
        DEFAULT_RULES.put(EncodedStrings.ENCODED_STRING_14, new SyncSettings.SyncSettingsBuilder().setPaused(true).build());
        DEFAULT_RULES.put(EncodedStrings.ENCODED_STRING_19, new SyncSettings.SyncSettingsBuilder().setPaused(true).setActive(true).setBatching(true).build());
        DEFAULT_RULES.put(EncodedStrings.ENCODED_STRING_20, new SyncSettings.SyncSettingsBuilder().setPaused(true).setActive(true).setBatching(true).build());
    }

    private final SettingsProvider settings;
    @VisibleForTesting public EventRegistration<EmptyResult> subscriber;
    @VisibleForTesting public EventBus3 bus;

    public static final long MIN_TTL_MILLIS = TimeUnit.HOURS.toMillis(1);

    @Override
    public CacheConfig currentState() {
        return pageCacheConfig;
    }

    @Override
    public CacheConfig nextState() {
        return shortCacheConfig;
    }

    @Override
    public CacheConfig previousState() {
        return longCacheConfig;
    }

    @Override
    public void start() {
        registerCache(pageCacheConfig);
    }

    @Override
    public void reset() {
        bus.registerListener(EmptyResult.class, subscriber);
    }

    public static class CacheManagerBuilder {

        private EventBus3 bus;
        private SettingsProvider settings;

        public CacheManagerBuilder() {}

        public CacheManagerBuilder setBus(EventBus3 bus) {
            this.bus = bus;
            return this;
        }

        public CacheManagerBuilder setSettings(SettingsProvider settings) {
            this.settings = settings;
            return this;
        }

        public CacheManager build() {
            return new CacheManager(this);
        }
    }

    private CacheManager(CacheManagerBuilder builder) {
        bus = builder.bus;
        settings = builder.settings;
        pageCacheConfig = buildPageCacheConfig(settings);
        shortCacheConfig = buildShortCacheConfig(settings);
        longCacheConfig = buildLongCacheConfig(settings);
        subscriber = new EventRegistration<>(CommonComponents.CONFIGURATION, CacheManager.class.getSimpleName(), createSubscriber());
    }

    private Callback2<EmptyResult> createSubscriber() {
        return new Callback2<EmptyResult>() {
            @Override
            public void onResult(EmptyResult item) {
                pageCacheConfig = buildPageCacheConfig(settings);
                shortCacheConfig = buildShortCacheConfig(settings);
                longCacheConfig = buildLongCacheConfig(settings);
                registerCache(pageCacheConfig);
            }
        };
    }

    private void registerCache(CacheConfig config) {
        TokenPair registerHolder = new TokenPair("common", config);
        bus.register(registerHolder);
    }

    @VisibleForTesting
    public CacheConfig buildPageCacheConfig(SettingsProvider settings) {
        return new CacheConfig.Builder2().setTtlMillis(clampToMinTtl(settings.getSetting(StringConstants3.stringConstant069, TimeUnit.HOURS.toMillis(24))))
                .setChunkBytes(settings.getSetting(StringConstants3.stringConstant070, 1048576L))
                .setBatchSize(settings.getSetting(StringConstants3.stringConstant071, 500))
                .setUploadEnabled(settings.getSetting(StringConstants3.stringConstant076, true))
                .setRetryEnabled(settings.getSetting(StringConstants3.stringConstant073, true))
                .setMinBytes(settings.getSetting(StringConstants3.stringConstant072, 307200L))
                .setDebugMode(settings.getSetting(StringConstants3.stringConstant074, false))
                .setVerbose(settings.getSetting(StringConstants3.stringConstant075, false))
                .setSettings(parseRules(settings.getSetting(StringConstants3.stringConstant068, new HashMap<String, JSONObject>())))
                .build();
    }

    @VisibleForTesting
    public CacheConfig buildShortCacheConfig(SettingsProvider settings) {
        return new CacheConfig.Builder2().setTtlMillis(clampToMinTtl(settings.getSetting(StringConstants3.stringConstant077, TimeUnit.HOURS.toMillis(24))))
                .setChunkBytes(settings.getSetting(StringConstants3.stringConstant078, 1048576L))
                .setBatchSize(settings.getSetting(StringConstants3.stringConstant079, 500))
                .setUploadEnabled(settings.getSetting(StringConstants3.stringConstant082, true))
                .setRetryEnabled(settings.getSetting(StringConstants3.stringConstant081, true))
                .setMinBytes(settings.getSetting(StringConstants3.stringConstant080, 307200L))
                .build();
    }

    @VisibleForTesting
    public CacheConfig buildLongCacheConfig(SettingsProvider settings) {
        return new CacheConfig.Builder2().setTtlMillis(clampToMinTtl(settings.getSetting(StringConstants3.longCacheTtl, TimeUnit.HOURS.toMillis(24))))
                .setChunkBytes(settings.getSetting(StringConstants3.longCacheChunkBytes, 1048576L))
                .setBatchSize(settings.getSetting(StringConstants3.longCacheBatchSize, 500))
                .setUploadEnabled(settings.getSetting(StringConstants3.longCacheUploadEnabled, true))
                .setRetryEnabled(settings.getSetting(StringConstants3.longCacheRetryEnabled, true))
                .setMinBytes(settings.getSetting(StringConstants3.longCacheMinBytes, 307200L))
                .setDebugMode(settings.getSetting(StringConstants3.longCacheDebugMode, false))
                .setVerbose(settings.getSetting(StringConstants3.longCacheVerbose, false))
                .build();
    }

    private static long clampToMinTtl(long ttlMillis) {
        return Math.max(ttlMillis, MIN_TTL_MILLIS);
    }

    private static Map<String, SyncSettings> parseRules(Map<String, JSONObject> rules) {
        Map<String, SyncSettings> compoundRules = new HashMap<>();
        for (Map.Entry<String, JSONObject> rule : rules.entrySet()) {
            try {
                SyncSettings rulesModel = new ConfigSnapshot(rule.getValue()).toSettings();
                compoundRules.put(rule.getKey(), rulesModel);
            } catch (SerializationException ignored) {}
        }
        for (Map.Entry<String, SyncSettings> defaultRule: DEFAULT_RULES.entrySet()) {
            if (!compoundRules.containsKey(defaultRule.getKey())) {
                compoundRules.put(defaultRule.getKey(), defaultRule.getValue());
            }
        }
        return compoundRules;
    }
}
