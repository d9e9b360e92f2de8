/*
 * Thin static wrappers over android.util.Log that write at debug, error, info, verbose or warning
 * level, but only when one shared class-level switch is true. The message methods skip null or
 * empty messages. The throwable variants also skip a null throwable. debugChunked splits long text
 * into 1000-character pieces. Apart from that switch, no state is kept between calls.
 */
package logging;

import android.text.TextUtils;
import android.util.Log;

import defaults.Defaults;

public class Logger {

    /**
     * Read once when the class initializes, from Defaults.disabled; every method logs only while
     * this is true, so it turns all output on or off together.
     */
    private static final boolean enabled = Defaults.disabled;
    
    public static void debugChunked(String pTag, String pMessage) {

        // TextUtils.isEmpty is true for null and for a zero-length string, so neither produces any
        // log line.
        if (enabled && TextUtils.isEmpty(pMessage) == false) {
            int index = 0;
            int chunkSize = 1000;

            do {
                int beginIndex = index * chunkSize;
                // The pre-increment both advances the chunk counter and gives the end offset, and
                // Math.min trims the last piece. For a 2500-character message the pieces are
                // 0–1000, 1000–2000 and 2000–2500; index then becomes 3, which exceeds 2500/1000 =
                // 2, and the loop stops.
                int endIndex = Math.min(++index * chunkSize, pMessage.length());
                Log.d(pTag, pMessage.substring(beginIndex, endIndex));
            } while ((index <= (pMessage.length() / chunkSize)));
        }
    }
    
    public static void debug(String pTag, String pMessage) {

        if (enabled && TextUtils.isEmpty(pMessage) == false) {
            Log.d(pTag, pMessage);
        }
    }
    
    public static void debugWithThrowable(String pTag, String pMessage, Throwable pThrowable) {

        // Nothing is logged when the throwable is null, even if the message is set; to log the
        // message alone, use debug instead.
        if (enabled && TextUtils.isEmpty(pMessage) == false && pThrowable != null) {
            Log.d(pTag, pMessage, pThrowable);
        }
    }
    
    public static void error(String pTag, String pMessage) {

        if (enabled && TextUtils.isEmpty(pMessage) == false) {
            Log.e(pTag, pMessage);
        }
    }
    
    public static void errorWithThrowable(String pTag, String pMessage, Throwable pThrowable) {

        if (enabled && TextUtils.isEmpty(pMessage) == false && pThrowable != null) {
            Log.e(pTag, pMessage, pThrowable);
        }
    }
    
    public static void info(String pTag, String pMessage) {

        if (enabled && TextUtils.isEmpty(pMessage) == false) {
            Log.i(pTag, pMessage);
        }
    }
    
    public static void infoWithThrowable(String pTag, String pMessage, Throwable pThrowable) {

        if (enabled && TextUtils.isEmpty(pMessage) == false && pThrowable != null) {
            Log.i(pTag, pMessage, pThrowable);
        }
    }
    
    public static void verbose(String pTag, String pMessage) {

        if (enabled && TextUtils.isEmpty(pMessage) == false) {
            Log.v(pTag, pMessage);
        }
    }
    
    public static void warning(String pTag, String pMessage) {

        if (enabled && TextUtils.isEmpty(pMessage) == false) {
            Log.w(pTag, pMessage);
        }
    }
    
    public static void warningWithThrowable(String pTag, String pMessage, Throwable pThrowable) {

        if (enabled && TextUtils.isEmpty(pMessage) == false && pThrowable != null) {
            Log.w(pTag, pMessage, pThrowable);
        }
    }
    
    public static void warningThrowable(String pTag, Throwable pThrowable) {

        // Only the switch is checked, because there is no message to test; the throwable is handed
        // to Log.w as given.
        if (enabled == false) {
            return;
        }
        
        Log.w(pTag, pThrowable);
    }
}
