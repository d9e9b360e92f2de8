/*
 * Callback for a scheduled event: either outcome moves work onto the tracker's executor under the
 * tracker's shared tag, then hands the event and its type name to postEvent.
 */
package com.alvotia.core;

public class PovCallback implements ResultListener {

    private final PovEventTracker tracker;
    private final DeviceEvent event;
    private final String eventName;

    public PovCallback(PovEventTracker tracker, DeviceEvent event, String eventName) {
        this.tracker = tracker;
        this.event = event;
        this.eventName = eventName;
    }

    @Override
    public void onComplete() {
        tracker.getExecutor().postToKey(PovEventTracker.getEmptyTag(), LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                tracker.postEvent(eventName, event);
            }
        });
    }

    @Override
    public void onResult(CacheEntry result) {
        // Posts a version of the event rebuilt through toBuilder with the result's label as its
        // name, instead of the stored event as in onComplete.
        tracker.getExecutor().postToKey(PovEventTracker.getEmptyTag(), LocationSdkModules.DEFAULT, new Runnable() {
            @Override
            public void run() {
                DeviceEvent finalEvent = event.toBuilder()
                        .withName(result.getLabel())
                        .build();

                tracker.postEvent(eventName, finalEvent);
            }
        });
    }
}
