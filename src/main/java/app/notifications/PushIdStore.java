/*
 * Caches Firebase identifiers in SharedPreferences, one preferences file per service type, and
 * fetches them from Firebase when they are missing. The public getters return whatever is stored
 * at once and start an asynchronous Firebase request whose success listener writes the new value
 * through storeId, so a fresh id becomes visible only on a later call. A read-write lock guards
 * preference access, and getStoredId holds it only while the preferences object is obtained.
 */
package app.notifications;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import br.com.bb.android.api.utils.AndroidUtil;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.installations.FirebaseInstallations;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import analytics2.AnalyticsTracker;
import app.notifications.ServiceClassResolver.ServiceType;
import logging.Logger;

public class PushIdStore {

    private static final String TAG = "q";

    /**
     * storeId holds the write lock and then enters getPrefs, which takes the read lock;
     * ReentrantReadWriteLock lets the thread holding the write lock also take the read lock, so
     * this nesting does not block.
     */
    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private Context context;

    public PushIdStore(Context context) {
        this.context = context;
    }

    private SharedPreferences getPrefs(ServiceType type) {
        lock.readLock().lock();

        try {
            return context.getSharedPreferences(prefKey(type), Context.MODE_PRIVATE);
        } finally {
            lock.readLock().unlock();
        }
    }

    // Used both as preferences file name and as key inside it
    private String prefKey(ServiceType type) {
        // The name is built from the simple name of the class ServiceClassResolver maps the type
        // to, so two types resolving to the same class share one file and key.
        return "$$.bb.ntf__" + ServiceClassResolver.resolveServiceClass(type).getSimpleName() + "__shrprf";
    }

    private void storeId(final String id, ServiceType type) {
        lock.writeLock().lock();

        try {
            SharedPreferences.Editor editor = getPrefs(type).edit();
            editor.putString(prefKey(type), id);
            // commit writes synchronously, so the value is persisted before the write lock is
            // released.
            editor.commit();
        } finally {
            lock.writeLock().unlock();
        }
    }

    private void requestAnalyticsId() {
        FirebaseAnalytics
                .getInstance(context)
                .getAppInstanceId()

                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String appInstanceId) {
                    	storeId(appInstanceId, ServiceType.FIREBASE_ANALYTICS);
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // On failure nothing is stored, so the previous value, possibly empty, stays in
                // place and only an analytics event records the error.
                AnalyticsTracker.trackActionEvent("FirebaseGetPushID_Exception", e.getLocalizedMessage(), "Firebase_Get_Push_ID", context);
            }
        });
    }

    private void requestInstallationId() {
        FirebaseInstallations.getInstance().getId().addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String installationId) {
            	storeId(installationId, ServiceType.FIREBASE_INSTALLATIONS);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                AnalyticsTracker.trackActionEvent("FirebaseGetPushID_Exception", e.getLocalizedMessage(), "Firebase_Get_Push_ID", context);
            }
        });
    }

    @NonNull public String getStoredId(ServiceType type) {
        // Returns an empty string, never null, when no id has been stored for the type.
        return getPrefs(type).getString(prefKey(type), "");
    }

    public void saveId(String id, ServiceType type) {
    	storeId(id, type);
    }

    public String getAnalyticsPushId() {
        String id = getStoredId(ServiceType.FIREBASE_ANALYTICS);

        // An empty id starts a fetch but is still returned empty; the caller sees the fetched id
        // only on a later call, after the listener has stored it.
        if (id.isEmpty()) {
            Logger.info(TAG, "AppInstanceId not found.");
            Logger.info(TAG, "AppInstanceId registration.");
            requestAnalyticsId();
        }

        // A missing id and a changed app version each start their own request, so both together
        // issue two requests in one call.
        if (AndroidUtil.hasAppVersionChanged(context)) {
            Logger.info(TAG, "App updated, AppInstanceId may be changed.");
            Logger.info(TAG, "New request for AppInstanceId to obtain current registration.");
            requestAnalyticsId();

            AndroidUtil.updateStoredAppVersion(context);
        }

        return id;
    }

    public String getInstallationPushId() {
        String id = getStoredId(ServiceType.FIREBASE_INSTALLATIONS);

        // Same flow for the Firebase Installations id, which is the value RegisterDeviceTask sends
        // to the server.
        if (id.isEmpty()) {
            Logger.info(TAG, "FB Registration not found.");
            Logger.info(TAG, "Requesting FB registration.");
            requestInstallationId();
        }

        if (AndroidUtil.hasAppVersionChanged(context)) {
            Logger.info(TAG, "App updated, GCM Registration may be changed.");
            Logger.info(TAG, "New request for GCM to obtain current registration.");
            requestInstallationId();

            AndroidUtil.updateStoredAppVersion(context);
        }

        return id;
    }

}
