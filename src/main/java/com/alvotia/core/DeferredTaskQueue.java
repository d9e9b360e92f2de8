package com.alvotia.core;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Versioned migration steps. Each task carries the version it migrates to; running the queue runs,
 * in version order, the pending tasks newer than the stored version, then the deferred (clean-up)
 * tasks newer than it, and stores the target version. A failing task is logged and the others
 * still run.
 */
public class DeferredTaskQueue {
    private static final String TAG = Logger.tagFor(DeferredTaskQueue.class);

    private final int targetVersion;
    private final Prioritized versionStore;
    private final List<TaggedTask> pendingTasks = new ArrayList<>();
    private final List<TaggedTask> deferredTasks = new ArrayList<>();

    public DeferredTaskQueue(int targetVersion, @NonNull Prioritized versionStore) {
        this.targetVersion = targetVersion;
        this.versionStore = versionStore;
    }

    public void addPendingTask(@NonNull TaggedTask task) {
        pendingTasks.add(task);
    }

    public void addDeferredTask(@NonNull TaggedTask task) {
        deferredTasks.add(task);
    }

    public synchronized void runPendingTasks() {
        int currentVersion = versionStore.getPriority();
        if (currentVersion >= targetVersion) {
            return;
        }
        runNewerThan(pendingTasks, currentVersion);
        runNewerThan(deferredTasks, currentVersion);
        versionStore.setPriority(targetVersion);
    }

    private static void runNewerThan(List<TaggedTask> tasks, int version) {
        List<TaggedTask> sorted = new ArrayList<>(tasks);
        Collections.sort(sorted, new Comparator<TaggedTask>() {
            @Override
            public int compare(TaggedTask first, TaggedTask second) {
                return Integer.compare(first.getCode(), second.getCode());
            }
        });
        for (TaggedTask task : sorted) {
            if (task.getCode() > version) {
                try {
                    task.getTask().run();
                } catch (Throwable t) {
                    Logger.logWarning(TAG, "Migration step failed: " + task.getTag() + ". " + t.getMessage());
                }
            }
        }
    }
}
