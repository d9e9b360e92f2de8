/*
 * init checks four stored credentials. When all are present, it requests the device push token and
 * configures the Marketing Cloud SDK. Both paths finish asynchronously: the token callback waits
 * for an SDK instance before setting the token, and the init status callback sets the static
 * initialized flag. isReady combines that flag with a feature flag. The SDK config installs two
 * per-notification callbacks: one builds the PendingIntent that opens ExternalCallRouteActivity
 * with the message's fields, and the other picks the channel id.
 */
package solbelix;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.EncryptedPrefs;

import app.featureflags.FeatureFlags;

import analytics2.AnalyticsTracker;

import logging.Logger;

import br.com.bb.android.BBFirebaseInstanceIDListenerService;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationProtocolExcecutorService;
import br.com.bb.android.reactnative.ExternalCallRouteActivity;

import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;
import com.salesforce.marketingcloud.sfmcsdk.InitializationStatus;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig;
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleInterface;

import kotlin.Unit;

import java.util.Objects;


/**
 * Configures the Marketing Cloud push SDK from the credentials SolbeLixSetup stored, and
 * routes notification taps into the app.
 */
public class SalesforcePushSetup {
    /**
     * Written only by onInitStatus. It stays false until a status arrives and then follows the
     * latest one.
     */
    private static boolean initialized = false;

    /**
     * A null prefs instance counts as not configured. These are the same four keys buildSdkConfig
     * reads, so the SDK is never configured here with an empty credential.
     */
    private static boolean isConfigured(EncryptedPrefs prefs) {
        return prefs != null
            && !prefs.getString("SFMC_APPID", "").isEmpty()
            && !prefs.getString("SFMC_TOKEN", "").isEmpty()
            && !prefs.getString("SFMC_URL", "").isEmpty()
            && !prefs.getString("SFMC_MID", "").isEmpty();
    }

    /**
     * Returns without doing anything while any credential is missing, so it has no effect until
     * SolbeLixSetup has stored them.
     */
    public static void init(@NonNull Context context) {

        EncryptedPrefs preferences = EncryptedPrefs.getInstance(context);

        if (!isConfigured(preferences)) return;

        // Hand the current Firebase token to the push module
        try {
            // An exception while requesting the token is logged and does not stop the SDK
            // configuration below.
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(SalesforcePushSetup::onTokenComplete);
        } catch (Exception e) {
            Logger.errorWithThrowable("FirebaseMessaging", "Failed to retrieve InstanceId from Firebase.", e);
        }

        // configure reports its outcome through the status callback rather than a return value, so
        // initialized is set later.
        SFMCSdk.configure(context,
                          SFMCSdkModuleConfig.build(builder -> buildSdkConfig(preferences,
                                                                              context, builder)),
                          status -> onInitStatus(context, status));
    }

    /**
     * Remains false before any status arrives, after a failed status, or while multEnableMKTCloud
     * is off.
     */
    public static boolean isReady() {
        return FeatureFlags.getInstance().isEnabled("multEnableMKTCloud") && initialized;
    }

    /**
     * A failed token task is dropped silently. On success the token is forwarded once requestSdk
     * supplies an SDK instance.
     */
    private static void onTokenComplete(Task<String> task) {
        if (task.isSuccessful()) {
            SFMCSdk.requestSdk((sdk) -> sendPushToken(task, sdk));
        }
    }

    private static void sendPushToken(Task<String> task, SFMCSdk sdk) {
        sdk.mp((pushModuleInterface -> applyPushToken(task, pushModuleInterface)));
    }

    private static void applyPushToken(Task<String> task, PushModuleInterface pushModuleInterface) {
        // getResult is reached only for successful tasks, because onTokenComplete filters out
        // failures first.
        pushModuleInterface.getPushMessageManager().setPushToken(task.getResult());
    }

    /**
     * Each status is tracked once as an INIT action marked SUCCESS or ERROR. The flag mirrors the
     * latest status, so a later failure clears an earlier success.
     */
    private static Unit onInitStatus(@NonNull Context context, InitializationStatus status) {
        Logger.error("TAG", "STATUS" + " " + status.getStatus());
        // 1 means the SDK initialized successfully
        if (status.getStatus() == 1) {
            AnalyticsTracker.trackActionEvent("SALESFORCE_NOTIFICATION",
                                              "INIT",
                                              "SUCCESS",
                                              context);
            initialized = true;
        } else {
            AnalyticsTracker.trackActionEvent("SALESFORCE_NOTIFICATION",
                                              "INIT",
                                              "ERROR",
                                              context);
            initialized = false;
        }
        return null;
    }

    /**
     * Reads the same four preference keys isConfigured checked, with analytics on and registration
     * delayed until a contact key is set. SolbeLixSetup.requestSdkProfile later supplies the
     * profile id.
     */
    private static Unit buildSdkConfig(EncryptedPrefs preferences,
                                       @NonNull Context context,
                                       SFMCSdkModuleConfig.Builder sdkConfigBuilder) {

        // The notification options pass two lambdas the SDK invokes per incoming message.
        // buildNotificationIntent also captures the context given to init, besides the one the SDK
        // passes.
        MarketingCloudConfig cloudConfig =
            MarketingCloudConfig.builder()
                .setApplicationId(preferences.getString("SFMC_APPID", ""))
                .setAccessToken(preferences.getString("SFMC_TOKEN", ""))
                .setSolbeLixServerUrl(preferences.getString("SFMC_URL", ""))
                .setMid(preferences.getString("SFMC_MID", ""))
                .setNotificationCustomizationOptions(NotificationCustomizationOptions.create(
                    2131231888,
                    (notificationContext, notificationMessage) ->
                        buildNotificationIntent(
                            context, notificationContext, notificationMessage),
                    (notificationContext, notificationMessage) ->
                        chooseChannelId(notificationContext, notificationMessage)))
                .setAnalyticsEnabled(true)
                .setPiAnalyticsEnabled(true)
                .setDelayRegistrationUntilContactKeyIsSet(true)
                .build(context);

        sdkConfigBuilder.setPushModuleConfig(cloudConfig);

        // Returning null satisfies the Unit-returning builder lambda used in init.
        return null;
    }

    private static PendingIntent buildNotificationIntent(@NonNull Context context,
                                                         Context notificationContext,
                                                         @NonNull NotificationMessage message) {
        // A random request code in 0..999 keeps most notifications on distinct PendingIntents. Two
        // that draw the same code share one, and FLAG_UPDATE_CURRENT makes the later extras
        // replace the earlier ones.
        int requestCode = kotlin.random.Random.Default.nextInt(0, 1000);

        String notificationTitle = message.customKeys().get("titulo");
        String notificationMessage = message.customKeys().get("mensagem");
        String statusCode = message.customKeys().get("statusCode");

        Notification externalNotification = new Notification();

        externalNotification.setOperacaoReact(message.customKeys().get("reactOperation"));
        externalNotification.setActionUrl(message.customKeys().get("url"));

        // Custom keys win when non-empty; otherwise the SDK's own title and alert text are used,
        // so a message without custom keys still carries its standard fields.
        externalNotification.setTitle(TextUtils.isEmpty(notificationTitle)
                                              ? message.title()
                                              : notificationTitle);

        externalNotification.setNotificationMessage(TextUtils.isEmpty(notificationMessage)
                                                            ? message.alert()
                                                            : notificationMessage);

        // Only a missing or empty statusCode defaults to 0. Any other value goes through
        // Integer.parseInt, which throws NumberFormatException if it is not an integer.
        externalNotification.setStatusCode(Integer.parseInt(TextUtils.isEmpty(statusCode)
                                                                ? "0"
                                                                : statusCode));

        // Objects.equals tolerates an absent key; only the exact string "1" marks the notification
        // confidential.
        externalNotification.setConfidential(Objects.equals(message.customKeys().get("confidential"),
                                                            "1"));


        Intent launchIntent = new Intent(context, ExternalCallRouteActivity.class);
        launchIntent.putExtra(NotificationProtocolExcecutorService.EXTRA_FROM_NOTIFICATION, true);
        launchIntent.putExtra("notification_group_parameter", BBFirebaseInstanceIDListenerService.buildNotificationExtra(externalNotification));
        // NEW_TASK lets the activity start from a non-activity context; CLEAR_TOP closes
        // activities above an existing instance in the task.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The intent is built with the init context but wrapped using the context the SDK passed
        // in; FLAG_IMMUTABLE keeps the receiver from altering its extras.
        return PendingIntent.getActivity(notificationContext,
                                         requestCode,
                                         launchIntent,
                                         PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Messages with a url go to the fixed UrlNotification channel. All others use the id returned
     * by the SDK's default channel helper.
     */
    private static String chooseChannelId(Context context, NotificationMessage notificationMessage) {
        return TextUtils.isEmpty(notificationMessage.url())
                   ? NotificationManager.createDefaultNotificationChannel(context)
                   : "UrlNotification";
    }

}
