package tables;

import android.util.Log;

import analytics2.EventLogger;
import log.Logger;

/**
 * Destino de log que escreve no log do aparelho e envia avisos, erros e falhas ao relatório de
 * falhas.
 */
public class AnalyticsLogger extends Logger.LogTree {

    private static final String TAG = "App";

    private static String format(String message, Object... args) {
        if (message == null) {
            return "";
        }
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    @Override
    public void logVerbose(String message, Object... args) {
        Log.v(TAG, format(message, args));
    }

    @Override
    public void logDebug(String message, Object... args) {
        Log.d(TAG, format(message, args));
    }

    @Override
    public void logInfo(String message, Object... args) {
        Log.i(TAG, format(message, args));
    }

    @Override
    public void logWarning(Throwable t, String message, Object... args) {
        String text = format(message, args);
        Log.w(TAG, text, t);
        EventLogger.logCrashMessage(text);
    }

    @Override
    public void logError(Throwable t, String message, Object... args) {
        String text = format(message, args);
        Log.e(TAG, text, t);
        EventLogger.logCrashMessage(text);
    }

    @Override
    public void logFatal(String message, Object... args) {
        String text = format(message, args);
        Log.wtf(TAG, text);
        EventLogger.logCrashMessage(text);
    }

    @Override
    public void logFailure(Throwable t, String message, Object... args) {
        String text = format(message, args);
        Log.e(TAG, text, t);
        EventLogger.logCrashMessage(text);
        if (t instanceof Exception) {
            EventLogger.recordCrash((Exception) t);
        }
    }

    @Override
    public void logException(Throwable t) {
        Log.e(TAG, "", t);
        if (t instanceof Exception) {
            EventLogger.recordCrash((Exception) t);
        }
    }
}
