/*
 * Gathers device and app signals into one DeviceAttributeSignals value, calling each optional
 * source only when its paired SdkConfig switch is on. A builder collects the eighteen sources, and
 * the private constructor copies them through the builder's static readers, so instances come only
 * from build(). attach reads the switches, calls the enabled sources and always calls the id and
 * counter sources. onAttached and onDetached start and stop the session source under the same
 * retry switch that gates its result in attach.
 */
package com.alvotia.core;

import java.util.List;

public class CollectionPipeline implements LifecycleCallbacks {

    /**
     * All eighteen sources are final and fixed at construction. Any of them may be null if the
     * builder never set it, which is harmless only while its switch in attach stays off.
     */
    private final ResultSupplier platformSource;
    private final OutcomeProvider screenSource;
    private final DataSource4 networkSource;
    private final IdentityProvider identityProvider;
    private final StepProvider simSource;
    private final QueryProvider featureSource;
    private final LongProvider batterySource;
    private final ResultSource localeSource;
    private final Supplier appStateSource;
    private final BooleanProvider flagSource;
    private final ProbeProvider probeProvider;
    private final Provider3 locationSource;
    private final Provider storageSource;
    private final IdProvider stringSource;
    /**
     * Called on every attach with no switch, so this source must be set and its fetch must return
     * a non-null value, because both its value and its info are read.
     */
    private final ClockProvider counterSource;
    /**
     * Used in three places: started in onAttached, stopped in onDetached and read in attach, each
     * time only when getRetryOnFailure is true.
     */
    private final Lifecycle2 sessionSource;
    private final IoProvider processSource;
    /**
     * Also called on every attach, so it must always be set.
     */
    private final Snapshot idSource;

    /**
     * Private, so build() is the only way in. Each field is copied once here, and later changes to
     * the builder do not reach an existing pipeline.
     */
    private CollectionPipeline(CollectionPipelineBuilder builder) {
        this.platformSource = CollectionPipelineBuilder.readPlatformSource(builder);
        this.screenSource = CollectionPipelineBuilder.readScreenSource(builder);
        this.networkSource = CollectionPipelineBuilder.readNetworkSource(builder);
        this.identityProvider = CollectionPipelineBuilder.readIdentityProvider(builder);
        this.simSource = CollectionPipelineBuilder.readSimSource(builder);
        this.featureSource = CollectionPipelineBuilder.readFeatureSource(builder);
        this.batterySource = CollectionPipelineBuilder.readBatterySource(builder);
        this.localeSource = CollectionPipelineBuilder.readLocaleSource(builder);
        this.appStateSource = CollectionPipelineBuilder.readAppStateSource(builder);
        this.flagSource = CollectionPipelineBuilder.readFlagSource(builder);
        this.probeProvider = CollectionPipelineBuilder.readProbeProvider(builder);
        this.locationSource = CollectionPipelineBuilder.readLocationSource(builder);
        this.storageSource = CollectionPipelineBuilder.readStorageSource(builder);
        this.stringSource = CollectionPipelineBuilder.readStringSource(builder);
        this.counterSource = CollectionPipelineBuilder.readCounterSource(builder);
        this.sessionSource = CollectionPipelineBuilder.readSessionSource(builder);
        this.processSource = CollectionPipelineBuilder.readProcessSource(builder);
        this.idSource = CollectionPipelineBuilder.readIdSource(builder);
    }

    @Override
    public void onAttached(SdkConfig sdkConfig) {
        // onAttached and onDetached test the same switch. A session started here is stopped on
        // detach as long as the config gives the same answer to both calls.
        if (sdkConfig.getRetryOnFailure()) {
            this.sessionSource.onStart();
        }
    }

    @Override
    public void onDetached(SdkConfig sdkConfig) {
        if (sdkConfig.getRetryOnFailure()) {
            this.sessionSource.onStop();
        }
    }

    /**
     * Mutable holder for the sources. Each with-method stores one source and returns this for
     * chaining, and a second call for the same source keeps the last value. Nothing is checked, so
     * unset sources stay null.
     */
    public static class CollectionPipelineBuilder {

        private ResultSupplier platformSource;
        private OutcomeProvider screenSource;
        private DataSource4 networkSource;
        private IdentityProvider identityProvider;
        private StepProvider simSource;
        private QueryProvider featureSource;
        private LongProvider batterySource;
        private ResultSource localeSource;
        private Supplier appStateSource;
        private BooleanProvider flagSource;
        private ProbeProvider probeProvider;
        private Provider3 locationSource;
        private Provider storageSource;
        private IdProvider stringSource;
        private ClockProvider counterSource;
        private Lifecycle2 sessionSource;
        private IoProvider processSource;
        private Snapshot idSource;

        /**
         * These static readers let the outer constructor pull each field from the builder. Each
         * returns whatever was set, or null if nothing was.
         */
        public static ResultSupplier readPlatformSource(CollectionPipelineBuilder builder) {
            return builder.platformSource;
        }

        public static OutcomeProvider readScreenSource(CollectionPipelineBuilder builder) {
            return builder.screenSource;
        }

        public static DataSource4 readNetworkSource(CollectionPipelineBuilder builder) {
            return builder.networkSource;
        }

        public static IdentityProvider readIdentityProvider(CollectionPipelineBuilder builder) {
            return builder.identityProvider;
        }

        public static StepProvider readSimSource(CollectionPipelineBuilder builder) {
            return builder.simSource;
        }

        public static QueryProvider readFeatureSource(CollectionPipelineBuilder builder) {
            return builder.featureSource;
        }

        public static LongProvider readBatterySource(CollectionPipelineBuilder builder) {
            return builder.batterySource;
        }

        public static ResultSource readLocaleSource(CollectionPipelineBuilder builder) {
            return builder.localeSource;
        }

        public static Supplier readAppStateSource(CollectionPipelineBuilder builder) {
            return builder.appStateSource;
        }

        public static BooleanProvider readFlagSource(CollectionPipelineBuilder builder) {
            return builder.flagSource;
        }

        public static ProbeProvider readProbeProvider(CollectionPipelineBuilder builder) {
            return builder.probeProvider;
        }

        public static Provider3 readLocationSource(CollectionPipelineBuilder builder) {
            return builder.locationSource;
        }

        public static Provider readStorageSource(CollectionPipelineBuilder builder) {
            return builder.storageSource;
        }

        public static IdProvider readStringSource(CollectionPipelineBuilder builder) {
            return builder.stringSource;
        }

        public static ClockProvider readCounterSource(CollectionPipelineBuilder builder) {
            return builder.counterSource;
        }

        public static Lifecycle2 readSessionSource(CollectionPipelineBuilder builder) {
            return builder.sessionSource;
        }

        public static IoProvider readProcessSource(CollectionPipelineBuilder builder) {
            return builder.processSource;
        }

        public static Snapshot readIdSource(CollectionPipelineBuilder builder) {
            return builder.idSource;
        }

        /**
         * Setters can be called in any order before build().
         */
        public CollectionPipelineBuilder withPlatformSource(ResultSupplier platformSource) {
            this.platformSource = platformSource;
            return this;
        }

        public CollectionPipelineBuilder withScreenSource(OutcomeProvider screenSource) {
            this.screenSource = screenSource;
            return this;
        }

        public CollectionPipelineBuilder withNetworkSource(DataSource4 networkSource) {
            this.networkSource = networkSource;
            return this;
        }

        public CollectionPipelineBuilder withIdentityProvider(IdentityProvider identityProvider) {
            this.identityProvider = identityProvider;
            return this;
        }

        public CollectionPipelineBuilder withSimSource(StepProvider simSource) {
            this.simSource = simSource;
            return this;
        }

        public CollectionPipelineBuilder withFeatureSource(QueryProvider featureSource) {
            this.featureSource = featureSource;
            return this;
        }

        public CollectionPipelineBuilder withBatterySource(LongProvider batterySource) {
            this.batterySource = batterySource;
            return this;
        }

        public CollectionPipelineBuilder withLocaleSource(ResultSource localeSource) {
            this.localeSource = localeSource;
            return this;
        }

        public CollectionPipelineBuilder withAppStateSource(Supplier appStateSource) {
            this.appStateSource = appStateSource;
            return this;
        }

        public CollectionPipelineBuilder withFlagSource(BooleanProvider flagSource) {
            this.flagSource = flagSource;
            return this;
        }

        public CollectionPipelineBuilder withProbeProvider(ProbeProvider probeProvider) {
            this.probeProvider = probeProvider;
            return this;
        }

        public CollectionPipelineBuilder withLocationSource(Provider3 locationSource) {
            this.locationSource = locationSource;
            return this;
        }

        public CollectionPipelineBuilder withStorageSource(Provider storageSource) {
            this.storageSource = storageSource;
            return this;
        }

        public CollectionPipelineBuilder withStringSource(IdProvider stringSource) {
            this.stringSource = stringSource;
            return this;
        }

        public CollectionPipelineBuilder withCounterSource(ClockProvider counterSource) {
            this.counterSource = counterSource;
            return this;
        }

        public CollectionPipelineBuilder withSessionSource(Lifecycle2 sessionSource) {
            this.sessionSource = sessionSource;
            return this;
        }

        public CollectionPipelineBuilder withProcessSource(IoProvider processSource) {
            this.processSource = processSource;
            return this;
        }

        public CollectionPipelineBuilder withIdSource(Snapshot idSource) {
            this.idSource = idSource;
            return this;
        }

        /**
         * Each call creates a new pipeline from the builder's current fields, so one builder can
         * produce several pipelines.
         */
        public CollectionPipeline build() {
            return new CollectionPipeline(this);
        }
    }

    @Override
    public DeviceAttributeSignals attach(SdkConfig config) {
        // Each optional signal starts as null and stays null unless its switch is on, so the
        // builder below receives null for every disabled source. For example, with only
        // getLogEnabled true, only the screen, id and counter sources are called, and the other
        // fifteen slots are null.
        ConfigSnapshot3 platformSignal = null;
        if (config.getVisitsEnabled()) {
            platformSignal = platformSource.getResult();
        }
        StatusInfo screenSignal = null;
        if (config.getLogEnabled()) {
            screenSignal = screenSource.getOutcome();
        }
        DeviceSignal identitySignal = null;
        // Each switch gates the source paired with it here, whatever the switch's name suggests.
        // getConsentRequired, for example, gates the identity source, and getVisitsEnabled gates
        // the platform source. Keep the pairing as written when adding or moving sources.
        if (config.getConsentRequired()) {
            identitySignal = identityProvider.getIdentity();
        }
        SessionMetrics localeSignal = null;
        if (config.getCacheEnabled()) {
            localeSignal = localeSource.result();
        }
        StringPair appStateSignal = null;
        if (config.getSendEnabled()) {
            appStateSignal = appStateSource.get();
        }
        StringTriplet networkSignal = null;
        if (config.getScreenTracking()) {
            networkSignal = networkSource.getResult();
        }
        DeviceSignals simSignal = null;
        if (config.getBackgroundWakeup()) {
            simSignal = simSource.getStep();
        }
        TaggedMessage probeSignal = null;
        if (config.getBatchingEnabled()) {
            probeSignal = probeProvider.getProbe();
        }
        SignalSet locationSignal = null;
        if (config.getDebugLogging()) {
            locationSignal = locationSource.provide();
        }
        KeyValuePair storageSignal = null;
        if (config.getUploadOnWifi()) {
            storageSignal = storageSource.getHandler();
        }
        IdTimestampPair sessionSignal = null;
        // This shares the retry switch with onAttached and onDetached, the switch that decides
        // whether the session source is started and stopped.
        if (config.getRetryOnFailure()) {
            sessionSignal = sessionSource.getResult();
        }
        SignalSnapshot2 ioSignal = null;
        if (config.getDryRun()) {
            ioSignal = processSource.getIo();
        }
        Boolean flagSignal = null;
        if (config.getRetryEnabled()) {
            flagSignal = flagSource.check();
        }
        Long batterySignal = null;
        if (config.getForegroundOnly()) {
            batterySignal = batterySource.get();
        }
        String
                stringSignal = null;
        if (config.getCompressUploads()) {
            stringSignal = stringSource.getId();
        }
        List<TimedKeyValue>
                featureSignal = null;
        // The feature source is the only one that takes an argument: the config's batch size.
        if (config.getAnonymousMode()) {
            featureSignal = featureSource.queryByType(config.getBatchSize());
        }
        // These two sources have no switch and run on every attach, whatever the config says.
        EventData idSignal = idSource.getSecond();
        TimedValue counterSignal = counterSource.fetch(true);

        // The builder receives every signal, null or not. The counter result is split in two: its
        // value becomes the checksum, boxed through Long.valueOf, and its info becomes the period.
        return
                new DeviceAttributeSignals.Builder2()
                        .withTimedKeyValues(featureSignal)
                        .withEventData(idSignal)
                        .withSessionMetrics(localeSignal)
                        .withFlag(flagSignal)
                        .withBatteryLevel(batterySignal)
                        .withStatusInfo(screenSignal)
                        .withTriplet(networkSignal)
                        .withDeviceSignal(identitySignal)
                        .withSignalSet(locationSignal)
                        .withDeviceSignals(simSignal)
                        .withStringPair(appStateSignal)
                        .withId(stringSignal)
                        .withKeyValue(storageSignal)
                        .withIdTimestamp(sessionSignal)
                        .withSignalSnapshot(ioSignal)
                        .withChecksum(Long.valueOf(counterSignal.getValue()))
                        .withPeriod(counterSignal.getInfo())
                        .withTaggedMessage(probeSignal)
                        .withConfigSnapshot(platformSignal)
                        .build();
    }
}
