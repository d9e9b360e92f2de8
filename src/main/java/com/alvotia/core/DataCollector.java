package com.alvotia.core;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Schedules the SDK's work on the alarm manager. Each event waits its start time after being
 * scheduled, then its intent is sent; an event with an end time repeats at that interval. Pending
 * events are kept in a store so they survive the process, and one alarm wakes the SDK for the
 * earliest of them.
 */
public class DataCollector {
    private static final String STORE_NAME = AppSettings.AlarmEventNames.alarmTriggeredEventClassName();
    private static final String EVENT_KEY = "event";
    private static final String DUE_KEY = "due";

    private static DataCollector instance;

    private final Context context;
    private final Map<Integer, GeofenceEvent> events = new HashMap<>();
    private final Map<Integer, Long> dueTimes = new HashMap<>();
    private boolean allowWhileIdle;

    private DataCollector(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DataCollector getInstance(@NonNull Context context) {
        if (instance == null) {
            instance = new DataCollector(context);
        }
        return instance;
    }

    private DatabaseFactory.DatabaseHandle store() {
        return DatabaseFactory.getInstance(context).open(STORE_NAME);
    }

    /**
     * Reads the pending events back from the store.
     */
    public synchronized void load() {
        events.clear();
        dueTimes.clear();
        DatabaseFactory.DatabaseHandle store = store();
        for (String item : store.getSet(EVENT_KEY, new java.util.HashSet<String>())) {
            try {
                JSONObject json = new JSONObject(item);
                GeofenceEvent event = new SnapshotRecord(json.getJSONObject(EVENT_KEY)).toEvent();
                events.put(event.getPriority(), event);
                dueTimes.put(event.getPriority(), json.getLong(DUE_KEY));
            } catch (JSONException | SerializationException e) {
                // An unreadable entry is dropped.
            }
        }
    }

    public synchronized boolean scheduleEvent(@NonNull GeofenceEvent event) {
        events.put(event.getPriority(), event);
        dueTimes.put(event.getPriority(), SystemClock.elapsedRealtime() + Math.max(0L, event.getStartTime()));
        return save() && scheduleAlarm();
    }

    public synchronized boolean hasEvent(int id) {
        return events.containsKey(id);
    }

    public synchronized void removeEvent(int id) {
        events.remove(id);
        dueTimes.remove(id);
        save();
        scheduleAlarm();
    }

    public synchronized void clearEvents() {
        events.clear();
        dueTimes.clear();
        save();
        AlarmManager alarmManager = alarmManager();
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent());
        }
    }

    public synchronized void setAllowWhileIdle(boolean allowWhileIdle) {
        this.allowWhileIdle = allowWhileIdle;
    }

    /**
     * Sends the intent of every event that is due, keeps the repeating ones for their next turn and
     * sets the alarm for the next event.
     */
    public void processDueEvents() {
        List<GeofenceEvent> due = new ArrayList<>();
        synchronized (this) {
            if (events.isEmpty()) {
                load();
            }
            long now = SystemClock.elapsedRealtime();
            for (GeofenceEvent event : new ArrayList<>(events.values())) {
                Long dueTime = dueTimes.get(event.getPriority());
                if (dueTime != null && dueTime <= now) {
                    due.add(event);
                    if (event.hasEndTime() && event.getEndTime() > 0) {
                        dueTimes.put(event.getPriority(), now + event.getEndTime());
                    } else {
                        events.remove(event.getPriority());
                        dueTimes.remove(event.getPriority());
                    }
                }
            }
            save();
            scheduleAlarm();
        }
        for (GeofenceEvent event : due) {
            deliver(event);
        }
    }

    private void deliver(GeofenceEvent event) {
        if (event.getEventClass() == null) {
            return;
        }
        Intent intent = new Intent(event.getName()).setClass(context, event.getEventClass());
        if (event.getDetails() != null) {
            intent.putExtras(BundleConverter.toBundle(event.getDetails()));
        }
        try {
            if (BroadcastReceiver.class.isAssignableFrom(event.getEventClass())) {
                context.sendBroadcast(intent);
            } else {
                context.startService(intent);
            }
        } catch (RuntimeException e) {
            AlvotiaLog.logWarningWithCause("Could not deliver scheduled work", e);
        }
    }

    private boolean save() {
        java.util.Set<String> items = new java.util.HashSet<>();
        for (GeofenceEvent event : events.values()) {
            try {
                JSONObject json = new JSONObject();
                json.put(EVENT_KEY, new SnapshotRecord(event).toJson());
                json.put(DUE_KEY, dueTimes.get(event.getPriority()));
                items.add(json.toString());
            } catch (JSONException | SerializationException e) {
                return false;
            }
        }
        store().putSet(EVENT_KEY, items).save();
        return true;
    }

    private AlarmManager alarmManager() {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent alarmIntent() {
        Intent intent = new Intent(AppSettings.AlarmEventNames.alarmTriggeredEventClassName())
                .setClass(context, AlarmHelperReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return PendingIntent.getBroadcast(context, 0, intent, flags);
    }

    private boolean scheduleAlarm() {
        AlarmManager alarmManager = alarmManager();
        if (alarmManager == null) {
            return false;
        }
        Long next = null;
        for (Long dueTime : dueTimes.values()) {
            if (next == null || dueTime < next) {
                next = dueTime;
            }
        }
        PendingIntent pendingIntent = alarmIntent();
        if (next == null) {
            alarmManager.cancel(pendingIntent);
        } else if (allowWhileIdle && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            alarmManager.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, next, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, next, pendingIntent);
        }
        return true;
    }
}
