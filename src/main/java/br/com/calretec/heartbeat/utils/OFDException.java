/*
 * Reports error codes. Every call prints the code to standard error. When the record settings are
 * enabled, it also builds an ErrorReport from the exception message and a stack trace cut to a
 * configured length, and passes it to the listener on a new thread. In debug mode the stack trace
 * is also printed.
 */
package br.com.calretec.heartbeat.utils;

import android.util.Log;

import br.com.calretec.storage.ConfigProvider;
import br.com.calretec.storage.ServiceConfig;
import br.com.calretec.report2.ErrorReport;
import br.com.calretec.report2.EventFilter;
import br.com.calretec.report2.EventListener;
import br.com.calretec.errors.ErrorConfig;

import java.io.PrintWriter;
import java.io.StringWriter;

public class OFDException {

    /**
     * Static, so the first configuration read successfully is reused by every later instance,
     * whatever storage is passed in.
     */
    private static ServiceConfig config;

    private ErrorConfig settings;
    private EventListener reporter;
    private boolean debug = false;

    public OFDException(ConfigProvider storage) {
        this(storage, new EventFilter(storage));
    }

    public OFDException(ConfigProvider storage, EventListener reporter) {

        this.reporter = reporter;
        // If reading the configuration throws, settings stay null and debug stays false, which
        // turns off report sending and debug output for this instance.
        try {
            if (config == null) {
                config = storage.getServiceConfig();
            }
            this.settings = config.getRecordConfig();
            this.debug = config.isDebugEnabled();
        } catch (Exception e) {

        }
    }

    public void report(Exception exception, String code) {
        logError(code);
        sendReport(exception, code);

        if (debug) {
            if (exception != null) {
                exception.printStackTrace();
            }
        }
    }

    private void sendReport(final Exception exception, final String code) {

        // Copied into final locals so the background thread uses the values held when report was
        // called.
        final EventListener reporter = this.reporter;
        final ErrorConfig settings = this.settings;

        boolean enabled = settings != null && settings.isEnabled();
        if (enabled) {

            Runnable r = new Runnable() {

                @Override
                public void run() {

                    String userInfo = "";
                    String stackTrace = "";
                    if (exception != null) {
                        final StringWriter writer = new StringWriter();
                        final PrintWriter printWriter = new PrintWriter(writer);
                        exception.printStackTrace(printWriter);

                        stackTrace = writer.toString();
                        // The value from getMaxRetries is used as a character count here; a
                        // shorter trace is sent whole.
                        if (stackTrace.length() > settings.getMaxRetries()) {
                            stackTrace = stackTrace.substring(0, settings.getMaxRetries());
                        }
                        userInfo = exception.getMessage();
                    }
                    ErrorReport report = new ErrorReport(code, userInfo, stackTrace);
                    reporter.handle(report);
                }

            };

            new Thread(r).start();
        }
    }

    public void reportMessage(String code) {
        report(null, code);
    }

    public static void logError(String code) {

        // An empty code is printed as 999, so the line always carries a code.
        System.err.println("OFDHB:" + (code.length() > 0 ? code : "999"));
    }

    public void logDebug(String code) {
        // Logged only when the configuration turned on debug mode.
        if (this.debug) {
            Log.w("OFDEBUG", code);
        }
    }
}
