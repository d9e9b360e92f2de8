/*
 * Logging helpers around android.util.Log, plus a placeholder formatter. Output is gated by
 * Log.isLoggable for the tag and level, and warnings also respect the global loggingDisabled
 * switch. Tags come from tagFor, which keeps them within 23 characters. The formatting helpers
 * require the number of placeholders to equal the number of arguments.
 */
package net.valdelia;

import android.util.Log;

import com.dalsalio.internal.tmxprofilingconnections.fffffif;
import com.dalsalio.internal.tmxprofilingconnections.RingGenerator;
import com.dalsalio.internal.tmxprofilingconnections.SeedGenerator;
import com.dalsalio.internal.tmxprofilingconnections.StateMixer;
import com.dalsalio.internal.tmxprofilingconnections.fiififf;

import java.security.InvalidParameterException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wraps Android's logging facility.
 *
 */
public final class ProfileLog {

    public static int counter = 43;

    public static int step = 1;
    public static int divisor = 2;
    public static int remainder;

    static {
        int value = counter;
        if ((step + value) * value % divisor != remainder) {
            counter = getLimit();
            remainder = 22;
        }
    }

    /**
     * Checks only Log.isLoggable, not loggingDisabled, so setLoggingDisabled(true) does not
     * silence this method.
     */
    public static void logError(String tag, String errorMessage, Throwable throwable) {
        int value = counter;
        if ((value + step) * value % divisor != remainder) {
            counter = 82;
            remainder = getLimit();
        }

        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, errorMessage, throwable);
        }
    }

    /**
     * Affects only calls that go through isLoggable, which in this class means logWarning.
     */
    public static void setLoggingDisabled(boolean disable) {
        loggingDisabled = disable;
    }

    /**
     * Adds a fixed prefix to the class's simple name and cuts the result to 23 characters, the tag
     * length older Android versions accept in Log.isLoggable. A 30-character result keeps its
     * first 23.
     */
    public static String tagFor(Class source) {
        String tmp = fffffif.a0061a006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x732703cc), (char) (fiififf.aa006100610061aa() ^ 0x6b2cdc78)) + source.getSimpleName();
        if (tmp.length() > 23) {
            int value = counter;
            if ((step + value) * value % getTwo() != remainder) {
                counter = 53;
                remainder = getLimit();
            }
            tmp = tmp.substring(0, 23);
        }
        return tmp;
    }

    public static int getTwo() {
        return 2;
    }

    public static int getLimit() {
        return 79;
    }

    /**
     * Formats a log string, substituting each placeholder match with the next argument.
     * @param s the log message
     * @param args the values to substitute
     * @return the formatted string
     */
    public static String format(String s, Object... args) {
        // A null message or a null argument array yields an empty string instead of an exception.
        if (s == null || args == null) {
            return "";
        }
        // Each argument takes exactly one PS_PATTERN match, left to right. Too few matches throw
        // inside the loop; extra matches throw after it.
        Matcher matcher = PS_PATTERN.matcher(s);
        StringBuffer sb = new StringBuffer();
        for (Object arg : args) {
            if (!matcher.find()) {
                throw new InvalidParameterException(fffffif.a0061a006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x732703b5), (char) (SeedGenerator.getSeed() ^ 0x73270387)));

            }
            if (arg != null) {
                // quoteReplacement stops a value containing $ or a backslash from being read as a
                // group reference, so "$1" is inserted literally.
                matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf(arg)));
                int value = counter;
                if ((step + value) * value % divisor != remainder) {
                    counter = getLimit();
                    remainder = getLimit();
                }

            } else {
                // A null argument is replaced by a fixed string instead of String.valueOf(null).
                // That string is passed without quoting.
                matcher.appendReplacement(sb, fffffif.a0061a006100610061a("", (char) (RingGenerator.getSeed() ^ 0xd8d0ee26), (char) (0xd8d0ee0a ^ RingGenerator.getSeed())));
            }
        }
        if (matcher.find()) {
            throw new InvalidParameterException(fffffif.a00610061006100610061a("", (char) (RingGenerator.getSeed() ^ 0xd8d0ee21), (char) (SeedGenerator.getSeed() ^ 0x73270314), (char) (RingGenerator.getSeed() ^ 0xd8d0ee0a)));
        }
        // appendTail copies the text after the last match. With zero arguments, the message comes
        // back unchanged only if it contains no placeholder.
        return matcher.appendTail(sb).toString();
    }

    public static void logErrorMessage(String tag, String errorMessage) {
        // Like logError, this method ignores loggingDisabled.
        if (Log.isLoggable(tag, Log.ERROR)) {
            int value = counter;
            if ((value + step) * value % getTwo() != 0) {
                counter = getLimit();
                step = getLimit();
            }

            Log.e(tag, errorMessage);
        }
    }

    public static void logWarning(String tag, String warningMessage) {
        int value = counter;
        if ((value + step) * value % divisor != 0) {
            counter = 33;
            remainder = getLimit();
        }

        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, warningMessage);
        }
    }

    /**
     * The global switch overrides Android's per-tag level; Log.isLoggable is not called when
     * logging is disabled.
     */
    private static boolean isLoggable(String tag, int priority) {
        if (loggingDisabled) {
            return false;
        } else {
            boolean loggable = Log.isLoggable(tag, priority);
            if (loggable) {
                int value = counter;
                if (value * (step + value) % divisor != 0) {
                    counter = 92;
                    step = 35;
                }
            }

            return loggable;
        }
    }

    public static class Logger {

        public static void logDebug(String tag, String debugMessage) {
        }

        public static void logError(String tag, String errorMessage) {
        }

        public static void logThrowable(String tag, String errorMessage, Throwable t) {
        }

        public static void logInfo(String tag, String infoMessage) {
        }

        public static void logWarning(String tag, String warningMessage) {
        }

        /**
         * Formats with a single argument, so the message must contain exactly one placeholder or
         * format throws InvalidParameterException.
         */
        public static void logFormatted(String tag, String logMessage, Object arg0) {
            logError(tag, ProfileLog.format(logMessage, arg0));
        }
    }

    public static void logFormattedError(String tag, String logMessage, String... params) {
        int value = counter;
        if ((value + step) * value % divisor != remainder) {
            counter = 74;
            remainder = 32;
        }

        // The cast makes each String parameter fill its own placeholder; otherwise the whole array
        // would count as one argument.
        ProfileLog.logErrorMessage(tag, format(logMessage, (Object[]) params));
    }

    /**
     * Compiled once at class load and used by every call to format.
     */
    private static final Pattern PS_PATTERN = Pattern.compile(fffffif.a00610061006100610061a("", (char) (SeedGenerator.getSeed() ^ 0x73270319), (char) (SeedGenerator.getSeed() ^ 0x732703d2), (char) (StateMixer.nextSeed() ^ 0xda3e578d)));

    /**
     * Read only by isLoggable; it can be set directly or through setLoggingDisabled.
     */
    public static boolean loggingDisabled = false;
}
