/*
 * Reads the user agent of a newly created WebView, stores it with UserAgentCache.setUserAgent,
 * then sets the shared ValueHolder3 to false.
 */
package com.alvotia.core;

import android.content.Context;
import android.webkit.WebView;

import androidx.annotation.NonNull;

public class UserAgentLoader extends VoidTask
{
    @NonNull
    private final Context context;
    @NonNull
    private final ValueHolder3 valueHolder;

    public UserAgentLoader(@NonNull Context context, @NonNull ValueHolder3 valueHolder) {
        this.context = context;
        this.valueHolder = valueHolder;
    }

    @Override
    public void run() {
        UserAgentCache.setUserAgent(new WebView(context).getSettings().getUserAgentString());
        // Wake up whoever waits on the holder for the user agent to be loaded.
        synchronized (valueHolder) {
            // notifyAll throws IllegalMonitorStateException unless the holder's monitor is held,
            // and setting the value in the same block means a woken waiter sees it.
            valueHolder.setValue(false);
            valueHolder.notifyAll();
        }
    }
}
