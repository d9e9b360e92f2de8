package com.alvotia.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class DatabaseConnectionManager {

    private static final int TIMEOUT_SECONDS = 60;
    private static final String TAG = Logger.tagFor(DatabaseConnectionManager.class);

    private final AtomicInteger openCount = new AtomicInteger();
    private final String databaseName;
    private final SqliteDatabaseHelper helper;
    private final boolean logErrors;

    private WeakReference<Thread.UncaughtExceptionHandler> errorHandler;
    private DelayedTask timer;

    public DatabaseConnectionManager(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int currentDbVersion, Thread.UncaughtExceptionHandler errorHandler) {
        this(context, databaseName, cursorFactory, currentDbVersion, errorHandler, true);
    }

    public static SqliteDatabaseHelper getHelper(DatabaseConnectionManager s) {
        return s.helper;
    }

    public static AtomicInteger getOpenCount(DatabaseConnectionManager s) {
        return s.openCount;
    }

    public DatabaseConnectionManager(Context context, String databaseName, SQLiteDatabase.CursorFactory cursorFactory, int currentDbVersion, Thread.UncaughtExceptionHandler errorHandler, boolean logErrors) {
        ContextHolder.setAppContext(context);
        this.databaseName = databaseName;
        this.helper = new SqliteDatabaseHelper(context, databaseName, cursorFactory, currentDbVersion);
        if (errorHandler != null) {
            this.errorHandler = new WeakReference<>(errorHandler);
        }
        this.logErrors = logErrors;
    }

    public void closeIfIdle() {
        synchronized (this) {
            try {
                Preconditions.requireNotMainThread("Database methods should not be called on the main thread");
                if (openCount.intValue() == 0 && (helper != null && helper.isOpen())) {
                    helper.closeDatabase();
                    synchronized (this) {
                        if (timer != null) {
                            timer.cancelFuture();
                        }
                    }
                }
            } catch (Throwable ex) {
                handleError(ex);
            }
        }
    }

    public synchronized void release() {
        try {
            Preconditions.requireNotMainThread("Database methods should not be called on the main thread");
            if (openCount.intValue() > 0) {
                openCount.decrementAndGet();
            }
        } catch (Throwable ex) {
            handleError(ex);
        }
    }

    public final synchronized void handleError(Throwable ex) {
        try {
            if (helper != null && helper.isOpen()) {
                helper.closeDatabase();
                openCount.set(0);
                if (timer != null) {
                    timer.cancelFuture();
                }
            }
            ContextHolder.getAppContext().deleteDatabase(databaseName);
            if (logErrors) {
                reportError(ex);
            }
        } catch (Throwable e) {
            if (logErrors) {
                reportError(e);
            }
        }
    }

    public void execute(StateListener listener) {
        helper.setListener(listener);
    }

    private void reportError(Throwable ex) {
        if (errorHandler != null) {
            final Thread.UncaughtExceptionHandler handler = errorHandler.get();
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), ex);
            }
        }
    }

    @Nullable
    public synchronized SqliteDatabaseHelper acquire() {
        try {
            Preconditions.requireNotMainThread("Database methods should not be called on the main thread");
            if (openCount.incrementAndGet() == 1 && !helper.isOpen()) {
                helper.open();
            }
            if (timer != null) {
                timer.cancelFuture();
            }
            // closes the database once it stays unused for the timeout
            timer = new DelayedTask();
            timer.schedule(closeIfIdleTask, getTimeoutSeconds(), TimeUnit.SECONDS);
            return helper;
        } catch (Throwable ex) {
            handleError(ex);
            return null;
        }
    }

    private final Runnable closeIfIdleTask = new Runnable() {
        @Override
        public void run() {
            try {
                synchronized (DatabaseConnectionManager.this) {
                    Preconditions.requireNotMainThread("Database methods should not be called on the main thread");
                    if (openCount.intValue() == 0 && helper != null && helper.isOpen()) {
                        helper.closeDatabase();
                    }
                }
            } catch (Throwable ex) {
                handleError(ex);
            }
        }
    };

    public int getTimeoutSeconds() {
        return TIMEOUT_SECONDS;
    }
}
