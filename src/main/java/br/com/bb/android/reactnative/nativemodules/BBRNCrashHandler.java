/*
 * Takes JS error reports and sends them to the app's crash and analytics logging. A JS stack is
 * rebuilt as a JavascriptException, the bundle name is tagged into the message, an analytics event
 * records whether the error was fatal, and the message is logged. A fatal report is rethrown; a
 * non-fatal one is recorded as a crash. The source-map variant skips building frames and only
 * appends the array to the message.
 */
package br.com.bb.android.reactnative.nativemodules;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.JavascriptException;
import com.facebook.react.util.JSStackTrace;

import logging.Logger;

import java.util.Arrays;
import java.util.LinkedHashMap;

import analytics2.AnalyticsTracker;
import analytics2.EventLogger;

public class BBRNCrashHandler extends ReactContextBaseJavaModule {

    /**
     * A null value means the defaultBundleName sent by JS is used for each report.
     */
    private final String mBundleName;

    public BBRNCrashHandler(ReactApplicationContext reactContext, String bundleName) {
        super(reactContext);
        mBundleName = (bundleName == null || bundleName.isEmpty()) ? null: bundleName;
    }

    @NonNull
    @Override
    public String getName() {
        return "BBRNCrashHandler";
    }

    @ReactMethod
    public void throwsException(String title, ReadableArray frames, boolean isFatal, String defaultBundleName) {
        StackTraceElement[] stackTrace = new StackTraceElement[frames.size()];
        StackTraceElement logStackTree = null;

        for (int index = 0; index < frames.size(); index++) {
            try {
                ReadableMap frame = frames.getMap(index);
                if (frame != null) {
                    // Example: a frame with methodName "render" and lineNumber 42 gives the method
                    // "render@42". A frame without methodName gives "Unknown Function@0".
                    String method = this.getString(frame,
                            "methodName",
                            "Unknown Function@") + "@" + this.getInt(frame, "lineNumber", 0);

                    String file = this.getString(frame,
                            "file",
                            "");
                    int column = this.getInt(frame,
                            "column",
                            -1);
                    // The class name is empty, and the column goes into the line-number slot.
                    logStackTree = new StackTraceElement("", method, file, column);

                    // A null frame leaves its slot null, while a frame that throws gets a
                    // placeholder. Either way the array stays the same length as frames.
                    stackTrace[index] = logStackTree;
                }
            } catch (Exception e) {
                Logger.error(this.getName()
                        , "ERROR: " + Arrays.toString(e.getStackTrace()));

                stackTrace[index] = new StackTraceElement("", "unknown", "", -1);
            }
        }

        String bundleName = mBundleName == null ? defaultBundleName : mBundleName;
        // A bundle named "mov-react-native-common" is replaced by defaultBundleName. Example: "X"
        // becomes "X *---* BUNDLE NAME --> app *---*".
        title += " *---* BUNDLE NAME --> " + (bundleName.equals("mov-react-native-common") ? defaultBundleName : bundleName ) + " *---*";
        String message = JSStackTrace.format(title, frames);
        // Analytics and the crash log run before the throw, so fatal errors are recorded too.
        this.sendEventMatomoWithParams(isFatal);
        JavascriptException exception = new JavascriptException(message);
        exception.setStackTrace(stackTrace);

        EventLogger.logCrashMessage(message);

        if(isFatal){
            // A fatal error propagates out of this bridge method, and no non-fatal crash is
            // recorded for it.
            throw exception;
        }else{
            EventLogger.recordCrash(exception);
        }

    }

    @ReactMethod
    public void throwsExceptionFromSourceMapWithMessage(String message, ReadableArray array, boolean isFatal, String defaultBundleName) {

        String bundleName = mBundleName == null ? defaultBundleName : mBundleName;
        message = message + " *---* BUNDLE NAME --> " + (bundleName.equals("mov-react-native-common") ? defaultBundleName : bundleName ) + " *---*";
        // The array is appended through its string form.
        message += array;
        this.sendEventMatomoWithParams(isFatal);
        EventLogger.logCrashMessage(message);

        if(isFatal){
           throw new RuntimeException(message);
        }

    }
    /**
     * Sends the ordered "erro_sistema" analytics event with a single "isFatal?" parameter.
     */
    private void sendEventMatomoWithParams(boolean fatal){
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("isFatal?", String.valueOf(fatal));
        AnalyticsTracker.trackOrderedEventWithParams("erro_sistema", "erro", "error_when_app_crashes", params, this.getReactApplicationContext());
    }

    private int getInt(ReadableMap frame, String name, int defaultValue) {
        return frame.hasKey(name) && !frame.isNull(name) ? frame.getInt(name) : defaultValue;
    }

    /**
     * Only hasKey is checked here, unlike getInt, so a key present with a null value returns null
     * rather than defaultValue. Note that fallback is the key being read.
     */
    private String getString(ReadableMap frame, String fallback, String defaultValue) {
        return frame.hasKey(fallback) ? frame.getString(fallback) : defaultValue;
    }

}
