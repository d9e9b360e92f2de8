/*
 * Sends an Adjust event only when the store maps a route's built URL to an event token. Routes
 * without a token produce nothing, and visitor updates are ignored.
 */
package app.tracking;

import android.content.Context;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import navigation.RouteHelper;
import navigation.Store;
import tracking.TrackingEvent;
import tracking.KodiakHost;

public class AdjustTracker implements RouteTracker {

    private Context context;
    private Store store;

    public AdjustTracker(final Context context, final Store store) {
        this.context = context;
        this.store = store;
    }

    public void setVisitor(final KodiakHost visitor) {
    }

    public void trackRoute(final TrackingEvent event) {
        String str = RouteHelper.buildUrl(event.getPath(), event.getParams());
        String eventToken = this.store.findEventToken(str);
        if (eventToken != null) {
            Adjust.trackEvent(new AdjustEvent(eventToken));
        }
    }
}
