/*
 * Wraps a BaseRequest with a lifecycle state guarded by the object's own lock. markRunning, finish
 * and cancel move the state and isActive reads it. Finishing or cancelling also cancels the
 * attached job, and cancel also stops the listener and wakes threads waiting on this object. A
 * null state, before any transition, counts as active.
 */
package com.alvotia.core;

public final class CancellableTask<T> {
    private final BaseRequest<T> callable;

    private BaseRequest2 job;
    private TaskState state;
    @SuppressWarnings("InstanceVariableMayNotBeInitialized")
    private RetryingTask listener;

    public CancellableTask(BaseRequest<T> callable) {
        this.callable = callable;
    }

    public BaseRequest2 getJob() {
        return job;
    }

    public BaseRequest<T> getCallable() {
        return callable;
    }

    public synchronized void setJob(BaseRequest2 job) {
        this.job = job;
    }

    public void setListener(RetryingTask listener) {
        this.listener = listener;
    }

    /**
     * A cancelled task stays cancelled; this call cannot revive it.
     */
    public synchronized void markRunning() {
        if(!TaskState.CANCELED.equals(state)) {
            state = TaskState.RUNNING;
        }
    }

    /**
     * The check and the finish happen under one lock, so among concurrent callers only the first
     * sees true.
     */
    public synchronized boolean tryFinish() {
        final boolean isActive = isActive();

        if(isActive) {
            finish();
        }

        return isActive;
    }

    /**
     * Keeps CANCELED rather than overwriting it, and cancels the job only if it has not already
     * finished.
     */
    public synchronized void finish() {
        if(!TaskState.CANCELED.equals(this.state)) {
            this.state = TaskState.FINISHED;
        }

        if(job != null && !job.isFinished()) {
            job.cancel();
        }
    }

    public synchronized boolean isActive() {
        return !TaskState.CANCELED.equals(state) && !TaskState.FINISHED.equals(state);
    }

    /**
     * notifyAll needs the monitor held; it wakes any thread blocked in wait() on this task after
     * the state is CANCELED.
     */
    public void cancel() {
        synchronized(this) {
            state = TaskState.CANCELED;
            if(listener != null) {
                listener.cancel();
            }
            if(job != null) {
                job.cancel();
            }
            synchronized(this) {
                notifyAll();
            }
        }
    }

}
