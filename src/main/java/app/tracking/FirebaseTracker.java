/*
 * Reports navigation to Firebase Analytics as a Navigation event and sets a Crashlytics user ID.
 * setVisitor acts only when the visitor has an ID, but the ID it sets comes from the store, not
 * from the visitor.
 */
package app.tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import navigation.RouteHelper;
import navigation.Store;
import tracking.TrackingEvent;
import tracking.KodiakHost;

public class FirebaseTracker implements RouteTracker {

    private Context context;
    private Store store;

    public FirebaseTracker(final Context context, Store store) {
        this.context = context;
        this.store = store;
    }

    public void setVisitor(final KodiakHost visitor) {
        if (visitor != null && visitor.getId() != null) {
            FirebaseCrashlytics.getInstance().setUserId(store.getUserId(context));
        }
    }

    public void trackRoute(final TrackingEvent event) {
        Bundle bundle = new Bundle();
        bundle.putString("screen", event.getScreenName());
        // url and screen_class both carry the same URL built from the path and parameters.
        bundle.putString("url", RouteHelper.buildUrl(event.getPath(), event.getParams()));
        bundle.putString("screen_class", RouteHelper.buildUrl(event.getPath(), event.getParams()));
        FirebaseAnalytics.getInstance(this.context).logEvent("Navigation", bundle);
    }
}
