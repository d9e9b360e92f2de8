package br.com.calretec.download;

import android.content.Context;

import br.com.calretec.events.EventLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Runs named background jobs after a delay; scheduling a name again replaces its pending job.
 */
public class Scheduler {

    /**
     * The jobs it can run.
     */
    public enum TaskType {
        /** Sends the client events (an event request). */
        ClientEvent
    }

    private final Context context;
    private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private final Map<String, ScheduledFuture<?>> pending = new HashMap<>();

    public Scheduler(Context context) {
        this.context = context;
    }

    /**
     * @param delaySeconds time until the job runs, in seconds
     */
    public synchronized void schedule(final TaskType type, String name, int delaySeconds) {
        cancel(name);
        pending.put(name, executor.schedule(new Runnable() {
            @Override
            public void run() {
                if (type == TaskType.ClientEvent) {
                    new EventLogger().start(context);
                }
            }
        }, Math.max(0, delaySeconds), TimeUnit.SECONDS));
    }

    public synchronized void cancel(String name) {
        ScheduledFuture<?> job = pending.remove(name);
        if (job != null) {
            job.cancel(false);
        }
    }
}
