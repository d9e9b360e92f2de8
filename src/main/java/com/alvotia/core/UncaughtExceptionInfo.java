package com.alvotia.core;

/**
 * Event carrying an exception with its thread and module; reportable defaults to true with the
 * three-argument constructor.
 */
public class UncaughtExceptionInfo
        implements Marker2 {
    private Throwable throwable;
    private boolean reportable;
    private SdkModule metadata;
    private Thread thread;

    public UncaughtExceptionInfo(Thread thread, Throwable th, SdkModule sdkModule) {
        this(thread, th, sdkModule, true);
    }

    public UncaughtExceptionInfo(Thread thread, Throwable th, SdkModule sdkModule,
                                 boolean reportable) {
        this.thread = thread;
        throwable = th;
        metadata = sdkModule;
        this.reportable = reportable;
    }

    public SdkModule getMetadata() {
        return metadata;
    }

    public boolean isReportable() {
        return reportable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        UncaughtExceptionInfo other = (UncaughtExceptionInfo) o;
        if (reportable != other.reportable) {
            return false;
        }
        if (!(thread != null ? thread.equals(other.thread) : other.thread == null)) {
            return false;
        }
        if (!(throwable != null ? throwable.equals(other.throwable) : other.throwable == null)) {
            return false;
        }
        return metadata != null ? metadata.equals(other.metadata) : other.metadata == null;
    }

    @Override
    public int hashCode() {
        int throwableHash = 0;
        // Fields are combined in the order thread, throwable, metadata, reportable with multiplier
        // 31; null fields count as 0, matching equals.
        int hashCode = (thread != null ? thread.hashCode() : 0) * 31;
        if (throwable != null) {
            throwableHash = throwable.hashCode();
        }
        return ((((hashCode + throwableHash) * 31) + (metadata != null ? metadata.hashCode() : 0)) * 31) +
                (reportable ? 1 : 0);
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public Thread getThread() {
        return thread;
    }
}
