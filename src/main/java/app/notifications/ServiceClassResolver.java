/*
 * Maps each ServiceType to a class: GCM to PushNotificationJobService, FIREBASE_INSTALLATIONS to
 * FirebaseApp and FIREBASE_ANALYTICS to FirebaseAnalytics. All three constants are handled, so
 * none of them reaches the IllegalArgumentException default.
 */
package app.notifications;

import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;

import br.com.bb.android.PushNotificationJobService;

public class ServiceClassResolver {
    public static Class<?> resolveServiceClass(ServiceType type) {
        switch(type) {
            case GCM:
                return PushNotificationJobService.class;
            case FIREBASE_INSTALLATIONS:
                return FirebaseApp.class;
            case FIREBASE_ANALYTICS:
                return FirebaseAnalytics.class;
            default:
                throw new IllegalArgumentException(".");
        }
    }

    public enum ServiceType {
        FIREBASE_INSTALLATIONS,
        GCM,
        FIREBASE_ANALYTICS
    }
}
