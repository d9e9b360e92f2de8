// Stand-in for the React Native host (not served by any registry): called members only.
package com.facebook.react.common;

/** An error raised by JavaScript code. */
public class JavascriptException extends RuntimeException {
    public JavascriptException(String jsStackTrace) {
        super(jsStackTrace);
    }
}
