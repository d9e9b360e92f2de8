package com.alvotia.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

public class WorkerThread {
    private boolean started;
    private final String threadName;
    private Handler handler;
    private HandlerThread thread;
    private Thread.UncaughtExceptionHandler exceptionHandler ;

    public Handler getHandler() {
        return handler;
    }

    public WorkerThread(String threadName) {
        this.threadName = threadName;
    }
    public WorkerThread(String threadName, Thread.UncaughtExceptionHandler exceptionHandler) {
        this.threadName = threadName;
        this.exceptionHandler = exceptionHandler;
    }

    public void post(Runnable runnable) {
        if (started) {
            handler.post(runnable);
        }
    }
    public void postDelayed(Runnable runnable, long delay, TimeUnit unit) {
        if (started) {
            long delayMs = (unit == TimeUnit.MILLISECONDS) ? delay : unit.toMillis(delay);
            handler.postDelayed(runnable, delayMs);
        }
    }

    public void quit() {
        if (started) {
            started = false;
            thread.quit();
        }
    }

    public Looper getLooper() {
        return handler.getLooper();
    }

    public void start() {
        if (!started) {
            thread = new HandlerThread(threadName);
            thread.start();
            handler = new Handler(thread.getLooper());
            if (exceptionHandler != null){
                thread.setUncaughtExceptionHandler(exceptionHandler);
            }
            started = true;
        }
    }

    public void recreate() {
        quit();
        thread = new HandlerThread(threadName);
        handler = null;
    }
}
