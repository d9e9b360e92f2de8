/*
 * Turns address, transaction and address-set reports into delayed uploads. Each report method only
 * enqueues a runnable on the executor under the shared tag. That runnable builds a
 * TransactionInfo, wraps it in a DeviceEvent with a random source id, and schedules a PovCallback
 * with the configured delay. When the callback fires, postEvent stamps the event with elapsed time
 * and device info and sends it through httpClient. It then logs a success or failure message for
 * the three event names it knows.
 */
package com.alvotia.core;

import android.location.Address;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvotia.EventProperties;
import com.alvotia.TransactionAddress;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PovEventTracker implements TransactionReporter {

    private static final String emptyTag = "";
    public static final long ONE_MINUTE_MILLIS = TimeUnit.MINUTES.toMillis(1);
    private final EventBus3 executor;
    private final EventDispatcher httpClient;
    private final DeviceInfoSource deviceInfo;
    private final Clock configProvider;
    private final IdentityModule userStore;
    private final EventSink2 scheduler;
    /**
     * Read once at construction from the POV_EVENT_DELAY setting, defaulting to ONE_MINUTE_MILLIS
     * (60,000 ms), and passed as the delay to every scheduler.schedule call.
     */
    private final long retryDelayMillis;

    private PovEventTracker(PovTrackerBuilder builder) {
        this.executor = PovTrackerBuilder.getExecutor(builder);
        this.httpClient = PovTrackerBuilder.getHttpClient(builder);
        this.deviceInfo = PovTrackerBuilder.getDeviceInfo(builder);
        this.configProvider = PovTrackerBuilder.getConfigProvider(builder);
        this.userStore = PovTrackerBuilder.getUserStore(builder);
        this.scheduler = PovTrackerBuilder.getScheduler(builder);
        // preferences must be set before build, because getSetting is called on it here and a null
        // reference throws NullPointerException; the other collaborators are stored unchecked.
        this.retryDelayMillis = PovTrackerBuilder.getPreferences(builder)
                .getSetting(StringConstants3.POV_EVENT_DELAY, ONE_MINUTE_MILLIS);
    }

    public static class PovTrackerBuilder {
        private IdentityModule userStore;
        private EventBus3 executor;
        private EventDispatcher httpClient;
        private SettingsProvider preferences;
        private Clock configProvider;
        private DeviceInfoSource deviceInfo;
        private EventSink2 scheduler;

        public PovTrackerBuilder setUserStore(IdentityModule userStore) {
            this.userStore = userStore;
            return this;
        }

        public PovTrackerBuilder setExecutor(EventBus3 executor) {
            this.executor = executor;
            return this;
        }

        public PovTrackerBuilder setHttpClient(EventDispatcher httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public PovTrackerBuilder setPreferences(SettingsProvider preferences) {
            this.preferences = preferences;
            return this;
        }

        public PovTrackerBuilder setConfigProvider(Clock configProvider) {
            this.configProvider = configProvider;
            return this;
        }

        public PovTrackerBuilder setDeviceInfo(DeviceInfoSource deviceInfo) {
            this.deviceInfo = deviceInfo;
            return this;
        }

        public PovTrackerBuilder setScheduler(EventSink2 scheduler) {
            this.scheduler = scheduler;
            return this;
        }

        public PovEventTracker build() {
            return new PovEventTracker(this);
        }

        private static EventBus3 getExecutor(PovTrackerBuilder builder) {
            return builder.executor;
        }

        private static IdentityModule getUserStore(PovTrackerBuilder builder) {
            return builder.userStore;
        }

        private static EventDispatcher getHttpClient(PovTrackerBuilder builder) {
            return builder.httpClient;
        }

        private static Clock getConfigProvider(PovTrackerBuilder builder) {
            return builder.configProvider;
        }

        private static SettingsProvider getPreferences(PovTrackerBuilder builder) {
            return builder.preferences;
        }

        private static EventSink2 getScheduler(PovTrackerBuilder builder) {
            return builder.scheduler;
        }

        private static DeviceInfoSource getDeviceInfo(PovTrackerBuilder builder) {
            return builder.deviceInfo;
        }
    }

    /**
     * Package-private so PovCallback posts under the same executor key as the report methods.
     */
    static String getEmptyTag() {
        return emptyTag;
    }

    private IdentityModule getUserStore() {
        return userStore;
    }

    private void scheduleEvent(String signupEvent, DeviceEvent event) {
        // Every event is scheduled under the pov_event name with a new PovCallback carrying the
        // event and its type name.
        scheduler.schedule("pov_event", new PovCallback(this, event, signupEvent), retryDelayMillis);
    }

    EventBus3 getExecutor() {
        return executor;
    }

    /**
     * A fresh random UUID as the source keeps two reports with identical details distinct; version
     * starts at 0.
     */
    private DeviceEvent newEvent(TransactionInfo details) {
        return new DeviceEvent.Builder2()
                .withSource(UUID.randomUUID().toString())
                .withVersion(0)
                .withDetails(details)
                .build();
    }

    /**
     * Maps the three known event names to a warning text with the details as a query string, or
     * the literal text null when details are absent. Any other name returns null and nothing is
     * logged; a null eventName would throw NullPointerException in the string switch.
     */
    private String buildFailureLog(String eventName, DeviceEvent event) {
        String details = event.getDetails() != null ? event.getDetails().toQueryString() : "null";
        switch (eventName) {
            case "pov_transaction_event":
                return "Call to trackPaymentSent() failed to record a payment with properties: "
                        + details;
            case "pov_sign_up_event":
                return "Call to trackSignupSent() failed to record a sign up with properties: "
                        + details;
            case "pov_login_event":
                return "Call to trackLoginSucceeded() failed to record a login with properties: "
                        + details;
            default:
                return null;
        }
    }

    /**
     * Success counterpart of buildFailureLog, with the same name matching and a null result for
     * unknown names.
     */
    private String buildSuccessLog(String eventName, DeviceEvent event) {
        String details = event.getDetails() != null ? event.getDetails().toQueryString() : "null";
        switch (eventName) {
            case "pov_transaction_event":
                return "Successfully called trackPaymentSent(), sending payment event with properties: "
                        + details;
            case "pov_sign_up_event":
                return "Successfully called trackSignupSent(), sending sign up event with properties: "
                        + details;
            case "pov_login_event":
                return "Successfully called trackLoginSucceeded(), sending login event with properties: "
                        + details;
            default:
                return null;
        }
    }

    void postEvent(String eventName, DeviceEvent event) {
        DeviceInfo deviceInfoData = deviceInfo.getResult();
        // The timestamp is taken at posting time, after the scheduler delay, not when the report
        // method was called.
        long timeStamp = configProvider.getElapsed();
        BaseEvent2 pov = new PovEvent.PovEventBuilder()
                .setSource(event)
                .setType(eventName)
                .setTimestamp(timeStamp)
                .setConfig(deviceInfoData)
                .buildEvent();

        // Logs at info level on success and at warning level on failure; the exception itself is
        // not included in the message.
        UploadListener listener = new UploadListener() {
            @Override
            public void onReady() {
                String successLog = buildSuccessLog(eventName, event);

                if (successLog != null) AlvotiaLog.logInfo(successLog);
            }

            @Override
            public void onResult(AlvotiaException exception) {
                String failureLog = buildFailureLog(eventName, event);

                if (failureLog != null) AlvotiaLog.logWarning(failureLog);
            }
        };

        // The options carry a SyncCallback that forwards to the same listener, so either callback
        // path ends in the same logging.
        UploadOptions config = new UploadOptions.Builder2()
                .setEnabled(true)
                .setActive(true)
                .setConfig(new SyncCallback() {
                    @Override
                    public void onComplete() {
                        if (listener != null) listener.onReady();
                    }

                    @Override
                    public void onResult(AlvotiaException exception) {
                        if (listener != null) listener.onResult(exception);
                    }
                }).build();

        // Sends the result of pov.buildEvent() with both the options and the listener; a
        // DefaultSettings is registered on the executor once onEvent returns.
        httpClient.onEvent(pov.buildEvent(), config, listener);
        executor.register(new DefaultSettings());
    }

    @Override
    public void reportAddress(@Nullable String userId, @Nullable Address userAddress, @Nullable EventProperties eventProperties) {
        // Runs on the executor, so the caller only enqueues work; every argument may be null and
        // just leaves that part unset.
        executor.postToKey(emptyTag, LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {

                TransactionInfo.Builder2 builder =
                        new TransactionInfo.Builder2()
                                .setUserId(userId)
                                .setProperties(eventProperties != null ? eventProperties.toMap() : null);
                // The address is converted only when present; otherwise the builder carries no
                // address.
                if (userAddress != null) {
                    builder = builder.setUserAddress(new AddressData(userAddress).toAddressData());
                }
                TransactionInfo details = builder.build();

                DeviceEvent event = PovEventTracker.this.newEvent(details);
                PovEventTracker.this.scheduleEvent(StringConstants14.ADDRESS_EVENT, event);
            }
        });
    }

    @Override
    public void reportTransaction(@NonNull String accountId, String transactionId, @Nullable EventProperties eventProperties) {
        executor.postToKey(emptyTag, LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                // transactionId is recorded through setSignupId; null eventProperties give a null
                // properties map.
                TransactionInfo details =
                        new TransactionInfo.Builder2()
                                .setAccountId(accountId)
                                .setSignupId(transactionId)
                                .setProperties(eventProperties != null ? eventProperties.toMap() : null)
                                .build();

                DeviceEvent event = PovEventTracker.this.newEvent(details);
                PovEventTracker.this.scheduleEvent(StringConstants14.TRANSACTION_EVENT, event);
            }
        });
    }

    @Override
    public void reportAddresses(@Nullable String transactionId, @Nullable Set<TransactionAddress> addresses, @Nullable EventProperties eventProperties) {
        executor.postToKey(emptyTag, LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                // The identity is read when the runnable runs, not when reportAddresses was
                // called; with no identity the account id is null.
                UserIdentity sessionData = PovEventTracker.this.getUserStore().getIdentity();

                TransactionInfo details =
                        new TransactionInfo.Builder2()
                                .setAccountId(sessionData != null ? sessionData.getToken() : null)
                                .setTransactionId(transactionId)
                                .setTransactionAddresses(addresses)
                                .setProperties(eventProperties != null ? eventProperties.toMap() : null)
                                .build();

                DeviceEvent event = PovEventTracker.this.newEvent(details);
                PovEventTracker.this.scheduleEvent(StringConstants14.ADDRESSES_EVENT, event);
            }
        });
    }
}
