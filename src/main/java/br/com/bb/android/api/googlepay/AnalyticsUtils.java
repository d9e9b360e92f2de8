/*
 * Sends one Google Pay event tag to the crash-message log, the action tracker and the chunked
 * debug log in a single static call.
 */
package br.com.bb.android.api.googlepay;

import android.content.Context;

import logging.Logger;

import analytics2.AnalyticsTracker;
import analytics2.EventLogger;

public class AnalyticsUtils {

    public static void sendEventGooglePay(String tag, String tela, Context context) {
        EventLogger.logCrashMessage(tag);
        // The tracker gets the fixed GOOGLE_PAY category, with the screen name before the tag.
        AnalyticsTracker.trackActionEvent("GOOGLE_PAY", tela, tag, context);
        Logger.debugChunked("TAG", tag);
    }
}
