/*
 * Reports this app's standby bucket and its recent usage events through the EventSource interface.
 * Both use UsageStatsManager on Android 9 or later and return null on older versions. getEvents
 * turns each usage event between two times into a StateChange labelled by getEventName.
 */
package com.alvotia.core;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;

public class UsageStatsSource implements EventSource {

    private UsageStatsManager usageStatsManager;

    public UsageStatsSource(Context context) {
        ContextHolder.setAppContext(context);

        // The manager is fetched only when Preconditions.isDebugAllowed() holds; both query
        // methods dereference it on Android 9 or later, so they depend on this check having
        // passed.
        if (Preconditions.isDebugAllowed()) {
            this.usageStatsManager = (UsageStatsManager) context.getApplicationContext()
                    .getSystemService(Context.USAGE_STATS_SERVICE);
        }
    }

    @Override
    public Integer getCount() {
        if (Preconditions.isAndroid9OrLater()) {
            return usageStatsManager.getAppStandbyBucket();
        }
        return null;
    }

    @VisibleForTesting
    public static String getEventName(int eventCode) {
        if (eventCode == UsageEvents.Event.STANDBY_BUCKET_CHANGED) {
            return "standby_bucket_changed";
        }
        return "unknown";
    }

    @Nullable
    @Override
    public List<StateChange> getEvents(long timeBegin, long now) {
        if (Preconditions.isAndroid9OrLater()) {
            UsageEvents usageStats = this.usageStatsManager.queryEventsForSelf(timeBegin, now);
            List<StateChange> stateChangeList = new ArrayList();
            UsageEvents.Event event;
            StateChange stateChange;

            while (usageStats.hasNextEvent()) {
                // A new Event object is created on each pass, since getNextEvent fills the object
                // it is given.
                event = new UsageEvents.Event();
                usageStats.getNextEvent(event);
                // Every event takes its standby bucket as code; only STANDBY_BUCKET_CHANGED gets a
                // specific label, and all others read "unknown".
                stateChange = new StateChange.StateChangeBuilder()
                        .setLabel(getEventName(event.getEventType()))
                        .setCode(event.getAppStandbyBucket())
                        .setTimestamp(event.getTimeStamp())
                        .build();
                stateChangeList.add(stateChange);
            }

            return stateChangeList;
        }
        return null;
    }
}
