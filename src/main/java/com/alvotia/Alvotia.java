package com.alvotia;

import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvotia.core.AddressData;
import com.alvotia.core.ComponentProvider2;
import com.alvotia.core.ContextHolder;
import com.alvotia.core.ExecutorPools;
import com.alvotia.core.FeatureFlag;
import com.alvotia.core.AlvotiaLog;
import com.alvotia.core.InstallationIdStore;
import com.alvotia.core.CacheEntry;
import com.alvotia.core.Preconditions;
import com.alvotia.core.ResultListener;
import com.alvotia.core.RetryingTask;
import com.alvotia.core.SdkBootstrap;
import com.alvotia.core.InitializationCallback;
import com.alvotia.core.AccountInfo;
import com.alvotia.core.ServiceLocator;
import com.alvotia.core.VoidTask;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Main entry point of the SDK.
 */
@Keep
public class Alvotia {
    /**
     * Three seconds in milliseconds, that is 3000.
     */
    private static final long ASYNC_WAIT_TIMEOUT_MILLIS = TimeUnit.SECONDS.toMillis(3L);
    /**
     * Initialize the SDK with custom options.
     *
     * Example usage: Override application class.
     * <pre>{@code
     * @Override
     * public void onCreate() {
     *      super.onCreate();
     *      AlvotiaOptions options = new AlvotiaOptions.Builder()
     *          .appId("My App's ID")
     *          .build();
     *      Alvotia.init(this, options);
     * }
     * }</pre>
     *
     * @param app Your app's instance.
     * @param alvotiaOptions Customized options. Refer to {@link AlvotiaOptions} for details.
     */
    public static void init(@NonNull Application app, @NonNull AlvotiaOptions alvotiaOptions) {
        // The application context is stored before bootstrap runs, because every other entry point
        // checks ContextHolder first and returns early while it is unset.
        Context appContext = app.getApplicationContext();
        ContextHolder.setAppContext(appContext);
        // The flag is set before SdkBootstrap runs, in both init overloads.
        FeatureFlag.setEnabled(true);
        SdkBootstrap.init(appContext, alvotiaOptions);
    }

    /**
     * Initialize the SDK. The default values for {@link AlvotiaOptions} will be used.
     *
     * Example usage: Override application class.
     * <pre>{@code
     * @Override
     * public void onCreate() {
     *      super.onCreate();
     *      Alvotia.init(this);
     * }
     * }</pre>
     *
     * @param app Your app's instance.
     */
    public static void init(@NonNull Application app) {
        Context appContext = app.getApplicationContext();
        ContextHolder.setAppContext(appContext);
        FeatureFlag.setEnabled(true);
        // Same order as init with options, but bootstrap runs with its default options.
        SdkBootstrap.initialize(appContext);
    }

    /**
     * Tracks a custom event.
     *
     * @param eventName Event's Name
     * @param properties Event properties
     */
    public static void trackEvent(@NonNull String eventName, @Nullable EventProperties properties) {
        // Any Throwable, including the null check on eventName, is logged rather than thrown to
        // the caller.
        try {
            Context context = ContextHolder.getAppContext();
            if(!Preconditions.checkContextInitialized(context, "trackEvent()"))
                return;

            Preconditions.requireNonNullNamed(eventName, "eventName");
            SdkBootstrap.initialize(context, new TrackEventTask(eventName, properties));
        } catch(Throwable e) {
            AlvotiaLog.logWarningWithCause("Could not track event " + eventName, e);
        }
    }

    /**
     * Tracks a custom event.
     *
     * @param eventName Event's Name
     */
    public static void trackEvent(@NonNull String eventName) {
        trackEvent(eventName, null);
    }

    /**
     * Shows a consent dialog built from the given options once the SDK is initialized.
     *
     * @return A {@link ConsentRequest} for the dialog.
     */
    public static ConsentRequest requestPrivacyConsent(@NonNull ConsentDialogOptions consentDialogOptions) {
        return requestPrivacyConsent(consentDialogOptions, null);
    }

    /**
     * Shows a consent dialog built from the given options once the SDK is initialized.
     *
     * @param consentListener Receives the consent result. If the SDK fails to initialize,
     *                        it receives an empty {@link ConsentResult}.
     *
     * @return A {@link ConsentRequest} for the dialog.
     */
    public static ConsentRequest requestPrivacyConsent(@NonNull ConsentDialogOptions consentDialogOptions, @Nullable ConsentListener consentListener) {

        ConsentRequest consentRequest = new ConsentRequest();

        Context context = ContextHolder.getAppContext();
        if(!Preconditions.checkContextInitialized(context, "requestPrivacyConsent()"))
            return consentRequest;

        // The dialog is shown from the callback, so the returned request can still be unshown when
        // this returns.
        SdkBootstrap.initialize(context, new InitializationCallback() {
            @Override
            public void onStart() {
                consentRequest.show(consentDialogOptions, consentListener);
            }

            @Override
            public void onStop() {
                AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
                // If init fails, a listener gets an empty ConsentResult on the main thread, so it
                // always hears back.
                if (consentListener != null) {
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            consentListener.onConsentResult(new ConsentResult());
                        }
                    });
                }
            }
        });

        return consentRequest;
    }

    /**
     * Denies consent for a set of consent types.
     *
     * @param consentTypesToDeny Types of consent to deny.
     * */
    public static void denyConsentTypes(@NonNull Set<String> consentTypesToDeny) {

        Context context = ContextHolder.getAppContext();
        if(!Preconditions.checkContextInitialized(context, "denyConsentTypes()"))
            return;

        SdkBootstrap.initialize(context, new InitializationCallback() {
            @Override
            public void onStart() {
                ServiceLocator.getLocationModule().setGrantedSdks(consentTypesToDeny);
            }

            @Override
            public void onStop() {
                AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Allows consent for a set of consent types.
     *
     * @param consentTypesToAllow Types of consent to allow.
     * */
    public static void allowConsentTypes(@NonNull Set<String> consentTypesToAllow) {

        Context context = ContextHolder.getAppContext();
        if(!Preconditions.checkContextInitialized(context, "allowConsentTypes()"))
            return;

        SdkBootstrap.initialize(context, new InitializationCallback() {
            @Override
            public void onStart() {
                ServiceLocator.getLocationModule().revokeSdks(consentTypesToAllow);
            }

            @Override
            public void onStop() {
                AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Check current consent for a set of consent types.
     *
     * @param consentListener Listener to handle the consent result.
     * @param consentTypesToCheck Types of consent you want to check the current consent permission to the user.
     * */
    public static void checkConsent(@NonNull ConsentListener consentListener, @NonNull Set<String> consentTypesToCheck) {
        Context context = ContextHolder.getAppContext();
        if(!Preconditions.checkContextInitialized(context, "checkConsent()"))
            return;

        SdkBootstrap.initialize(context, new InitializationCallback() {
            @Override
            public void onStart() {
                // Status is read on the callback thread and only delivery is posted to the main
                // thread. On init failure the listener is never called.
                final Map<String, ConsentState> result = ServiceLocator.getLocationModule().getConsentStates(consentTypesToCheck);

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        consentListener.onConsentResult(new ConsentResult(result));
                    }
                });
            }

            @Override
            public void onStop() {
                AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Tracks a localized event.
     *
     * @param eventName Key of the event.
     * @param properties Event properties
     */
    public static void trackLocalizedEvent(@NonNull String eventName, @Nullable EventProperties properties) {
        try {
            Context context = ContextHolder.getAppContext();
            if(!Preconditions.checkContextInitialized(context, "trackLocalizedEvent()"))
                return;

            Preconditions.requireNonNullNamed(eventName, "eventName");
            SdkBootstrap.initialize(context, new TrackLocalizedEventTask(eventName, properties));
        } catch(Throwable e) {
            AlvotiaLog.logWarningWithCause("Could not track event " + eventName, e);
        }
    }

    /**
     * Tracks a localized event.
     *
     * @param eventName Key of the event.
     */
    public static void trackLocalizedEvent(@NonNull String eventName) {
        trackLocalizedEvent(eventName, null);
    }

    private Alvotia() {}

    /**
     * Set the account identifier.
     *
     * @param accountId {@link String} Account identifier.
     */
    public static void setAccountId(String accountId) {
        Context context = ContextHolder.getAppContext();
        if(!Preconditions.checkContextInitialized(context, "setAccountId()"))
            return;

        // Null or empty ids are refused here. Clearing goes through clearAccountId() instead.
        if(accountId == null || accountId.isEmpty()) {
            AlvotiaLog.logWarning("Invalid accountId received: account won't be set. To clear the accountId, please call clearAccountId().");
            return;
        }

        // Runs after the empty check, so it only sees non-empty strings.
        Preconditions.checkForPii(accountId, "accountId");
        SdkBootstrap.initialize(context, new InitializationCallback() {
            @Override
            public void onStart() {
                ServiceLocator.getIdentityModule().setId(accountId);
            }

            @Override
            public void onStop() {
                AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Clear the account identifier.
     */
    public static void clearAccountId() {
        Context context = ContextHolder.getAppContext();
        if(!Preconditions.checkContextInitialized(context, "clearAccountId()"))
            return;

        SdkBootstrap.initialize(context, new InitializationCallback() {
            @Override
            public void onStart() {
                ServiceLocator.getIdentityModule().clearId();
            }

            @Override
            public void onStop() {
                AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Set the user address.
     *
     * @param address {@link Address}
     */
    @Deprecated
    public static void setAddress(final Address address) {
        Context context = ContextHolder.getAppContext();
        if(!Preconditions.checkContextInitialized(context, "setAddress()"))
            return;

        // A null address is logged and ignored rather than treated as a clear.
        if (address == null) {
            AlvotiaLog.logWarning("Null Address received: user address won't be set. " +
                    "If you wanted to clear user address, please call clearUserAddress().");
            return;
        }

        SdkBootstrap.initialize(context, new InitializationCallback() {
            @Override
            public void onStart() {
                ServiceLocator.getIdentityModule().setAccount(new AddressData(address).toAddressData());
            }

            @Override
            public void onStop() {
                AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Clear the user address.
     */
    @Deprecated
    public static void clearAddress() {
        Context context = ContextHolder.getAppContext();
        if(!Preconditions.checkContextInitialized(context, "clearAddress()"))
            return;

        SdkBootstrap.initialize(context, new InitializationCallback() {
            @Override
            public void onStart() {
                ServiceLocator.getIdentityModule().clearAccount();
            }

            @Override
            public void onStop() {
                AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Disables the SDK.
     *
     * @param app Your app's instance.
     */
    public static void disable(@NonNull Application app) {
        // This only calls initializeDeferred with the app.
        SdkBootstrap.initializeDeferred(app);
    }

    /**
     * Enables or disables location tracking for the current installation of your app.
     *
     * @param enabled {@code boolean}
     */
    public static void setLocationEnabled(boolean enabled) {
        final Context context = ContextHolder.getAppContext();
        if(!Preconditions.checkContextInitialized(context, "setLocationEnabled()"))
            return;

        SdkBootstrap.initialize(context, new InitializationCallback() {
            @Override
            public void onStart() {
                // The stored option is written first, then the runtime metrics flag, both inside
                // the init callback.
                AccountInfo.getInstance(context).setLocationTrackingEnabled(enabled);
                setLocallyEnabledAtRuntime(enabled);
            }

            @Override
            public void onStop() {
                AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
            }
        });
    }

    /**
     * Fetches the installation id asynchronously. Use this method instead of
     * {@link #getInstallationId()} in case the call to {@link #getInstallationId()} returns a
     * {@code null} result.
     *
     * @param listener a {@link AlvotiaListener} object to receive the
     * result of the {@code fetchInstallationId} call.
     */
    public static void fetchInstallationId(@NonNull final AlvotiaListener<String> listener) {
        Context context = ContextHolder.getAppContext();
        if(!Preconditions.checkContextInitialized(context, "fetchInstallationId()"))
            return;

        // The listener always gets exactly one result on the main thread: success only when the id
        // is not null, and (false, null) if init fails.
        SdkBootstrap.initialize(context, new InitializationCallback() {
            @Override
            public void onStart() {
                final String installationId = InstallationIdStore.getInstance().getInstallationId();

                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Result<String> result = new Result<>(installationId != null, installationId);
                        listener.onResult(result);
                    }
                });
            }

            @Override
            public void onStop() {
                AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Result<String> result = new Result<>(false, null);
                        listener.onResult(result);
                    }
                });
            }
        });
    }


    /**
     * Returns the installation id, or {@code null} if the SDK is not initialized or the
     * installation id is not available. In that case,
     * {@link #fetchInstallationId(AlvotiaListener)} can be used instead.
     *
     * @return the installation id or {@code null}.
     */
    @Nullable
    public static String getInstallationId() {
        // Synchronous: it does not wait for init and can return null while an id is not yet
        // stored.
        Context context = ContextHolder.getAppContext();
        if(!Preconditions.checkContextInitialized(context, "getInstallationId()"))
            return null;

        AlvotiaLog.logInfo("Call to getInstallationId() successful");
        return InstallationIdStore.getInstance().getInstallationId();
    }

    /**
     * Requests a location refresh in the background and logs its outcome.
     */
    public static void refreshLocation() {

        // Any Throwable from setup is logged, not thrown. The HTTP outcome is only logged as info.
        try {
            Context context = ContextHolder.getAppContext();
            if(!Preconditions.checkContextInitialized(context, "refreshLocation()"))
                return;

            SdkBootstrap.initialize(context, new InitializationCallback() {
                @Override
                public void onStart() {
                    RetryingTask.newBuilder()
                            .setExecutor(ExecutorPools.getBackgroundPool())
                            .addStep(new VoidTask() {
                                @Override
                                public void run() {
                                    ComponentProvider2.getHttpClient().onError(new ResultListener() {
                                        @Override
                                        public void onComplete() {
                                            AlvotiaLog.logInfo("Error while refreshing location");
                                        }

                                        @Override
                                        public void onResult(CacheEntry location) {
                                            AlvotiaLog.logInfo("Location refreshed successfully");
                                        }
                                    });
                                }
                            })
                            .startTask();
                }

                @Override
                public void onStop() {
                    AlvotiaLog.logWarning("SDK initialization unsuccessful. Check the logs for more details.");
                }
            });
        } catch(Throwable e) {
            AlvotiaLog.logWarningWithCause("Could not refresh localization", e);
        }
    }

    private static void setLocallyEnabledAtRuntime(final boolean enabled) {
        RetryingTask.newBuilder()
                .setExecutor(ExecutorPools.getBackgroundPool())
                .addStep(new VoidTask() {
                    @Override
                    public void run() {
                        ComponentProvider2.getMetrics().setLocallyEnabled(enabled);
                    }
                })
                .startTask();
    }

    /**
     * Builds a new main-looper Handler on each call. The Runnable runs later, never inline.
     */
    private static void runOnMainThread(Runnable r){
        Handler h = new Handler(Looper.getMainLooper());
        h.post(r);
    }
}
