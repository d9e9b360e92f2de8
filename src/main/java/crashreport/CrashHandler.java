/*
 * Reports an uncaught exception's message to analytics as a system error, then passes the
 * exception to the previously installed handler if one was given. Builder2 fills the private
 * fields before use, and build returns the same instance its setters change.
 */
package crashreport;

import android.content.Context;

import app.account.ErrorCode;

import analytics2.BBAnalytics;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    private Context context;

    private String tag;

    /**
     * Only the first uncaught exception is reported and forwarded; any later one returns at once.
     */
    private int reentryCount = 0;

    @Override
    public void uncaughtException(Thread thread, final Throwable ex) {
        if (reentryCount >= 1) {
            return;
        }
        reentryCount++;

        // Uses the context and tag set through the builder; a null message makes the label read
        // "uncaughtException: null", and the event value is always 0.
        BBAnalytics.getInstanceWithFlag(context, true).setMciKey(tag)
            .trackValueEvent(ErrorCode.SYSTEM_ERROR_CATEGORY.getValue(),
                ErrorCode.ERROR_ACTION.getValue(),
                "uncaughtException: " + ex.getMessage(), 0f);

        // Without a default handler nothing runs after the report.
        if (this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, ex);
        }
    }

    public static class Builder2 {

        CrashHandler crashHandler;

        public Builder2() {
            super();
            this.crashHandler = new CrashHandler();
        }

        /**
         * Returns the instance being built, so setters called after build still change it.
         */
        public CrashHandler build() {
            return this.crashHandler;
        }

        public Builder2 setDefaultHandler(Thread.UncaughtExceptionHandler handler) {
            this.crashHandler.defaultHandler = handler;
            return this;
        }

        public Builder2 setContext(Context context) {
            this.crashHandler.context = context;
            return this;
        }

        public Builder2 setTag(String tag) {
            this.crashHandler.tag = tag;
            return this;
        }
    }
}
