// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.util;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

public class JSStackTrace {

    /** The message followed by one line per stack frame (method, file, line and column when given). */
    public static String format(String message, ReadableArray stack) {
        StringBuilder text = new StringBuilder(message == null ? "" : message);
        if (stack == null) {
            return text.toString();
        }
        for (int i = 0; i < stack.size(); i++) {
            ReadableMap frame = stack.getMap(i);
            text.append("\n    at ").append(read(frame, "methodName"));
            text.append(" (").append(read(frame, "file"));
            if (frame.hasKey("lineNumber") && !frame.isNull("lineNumber")) {
                text.append(':').append(frame.getInt("lineNumber"));
                if (frame.hasKey("column") && !frame.isNull("column")) {
                    text.append(':').append(frame.getInt("column"));
                }
            }
            text.append(')');
        }
        return text.toString();
    }

    private static String read(ReadableMap frame, String key) {
        return frame.hasKey(key) && !frame.isNull(key) ? frame.getString(key) : "?";
    }
}
