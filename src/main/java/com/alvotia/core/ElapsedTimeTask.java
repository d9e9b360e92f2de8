package com.alvotia.core;

import android.os.SystemClock;

import java.util.concurrent.locks.ReentrantLock;

public abstract class ElapsedTimeTask implements Runnable {

    private final ReentrantLock lock = new ReentrantLock();
    private final long createdAtMillis;
    private boolean started;
    private boolean cancelled;
    private boolean finished;

    public ElapsedTimeTask() {
        createdAtMillis = SystemClock.elapsedRealtime();
    }

    public abstract void execute();

    public void requestCancel() {
        try {
            lock.lock();
            synchronized (this) {
                if (!started && !finished) {
                    cancelled = true;
                }
            }
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    public long getElapsedTime() {
        return SystemClock.elapsedRealtime() - createdAtMillis;
    }

    @Override
    public void run() {
        try {
            synchronized (this) {
                if (!cancelled) {
                    started = true;
                }
            }
            lock.lock();
            if (started) {
                execute();
            }
            synchronized (this) {
                started = false;
                finished = true;
            }
        } finally {
            if (lock.isHeldByCurrentThread()) {
                lock.unlock();
            }
        }
    }

    public void forceCancel() {
        synchronized (this) {
            cancelled = true;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
