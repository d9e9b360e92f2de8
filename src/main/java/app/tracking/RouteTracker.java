/*
 * Common contract for trackers: report a route event and accept the current visitor.
 */
package app.tracking;

import tracking.TrackingEvent;
import tracking.KodiakHost;

public interface RouteTracker {
    void trackRoute(TrackingEvent event);
    void setVisitor(KodiakHost visitor);
}
