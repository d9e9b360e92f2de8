/*
 * Runs as a task that decides whether the current service configuration's liveness events need a
 * scheduled client event. It schedules one, under a name from the lookup, when the enabled,
 * non-empty event list differs from the previous configuration or there is no previous one. It
 * cancels that name when the current list is disabled or empty.
 */
package br.com.calretec.events;

import br.com.calretec.download.Scheduler;
import br.com.calretec.storage.ServiceConfig;
import br.com.calretec.executor.TaskSubmitter;
import br.com.calretec.task.CallbackTask;
import br.com.calretec.util.IdentifierLookup;

import java.util.List;

public class EventDispatchUseCase extends CallbackTask {

    private ServiceConfig previousConfig;

    private ServiceConfig currentConfig;

    private Scheduler dispatcher;

    private String eventName;

    public EventDispatchUseCase(TaskSubmitter config, ServiceConfig previous, ServiceConfig current, Scheduler dispatcher,
                                IdentifierLookup stringSource) {
        super(config);
        previousConfig = previous;
        currentConfig = current;
        this.dispatcher = dispatcher;
        this.eventName = stringSource.lookup(84);
    }

    private boolean isConfigEmpty() {
        EventConfig livenessConfig = currentConfig.getLivenessConfig();
        // This is the exact opposite of the enabled-and-non-empty test in hasChangedEvents, so run
        // takes at most one of its two actions.
        return !livenessConfig.isEnabled() || livenessConfig.getEvents().isEmpty();
    }

    private boolean hasChangedEvents() {
        if (currentConfig.getLivenessConfig().isEnabled() &&
                !currentConfig.getLivenessConfig().getEvents().isEmpty()) {

            // A null previous configuration counts as a change, so the first run schedules
            // whenever events exist.
            if (previousConfig != null) {
                return !previousConfig.getLivenessConfig().matchesEvents(currentConfig.getLivenessConfig().getEvents());
            }

            return true;
        }

        return false;
    }

    @Override
    public void run() {

        List<EventConfig.EventItem> events = currentConfig.getLivenessConfig().getEvents();

        if (hasChangedEvents()) {
            // get(0) is reached only for a non-empty list, and because parse sorts by delay it
            // holds the shortest delay.
            dispatcher.schedule(Scheduler.TaskType.ClientEvent, eventName, events.get(0).getDelay());
        }

        if (isConfigEmpty()) {
            dispatcher.cancel(eventName);
        }
    }
}
