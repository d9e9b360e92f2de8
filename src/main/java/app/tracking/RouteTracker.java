package app.tracking;

import navigation.TrackingEvent;
import navigation.Visitor;

/**
 * Reports navigation events and the current visitor to one analytics backend.
 */
public interface RouteTracker {
    void trackRoute(TrackingEvent event);
    void setVisitor(Visitor visitor);
}
