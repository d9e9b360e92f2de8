/*
 * Caches the platform's default WebView user agent in two layers. On first use, getUserAgent fills
 * cachedUserAgent from DefaultUserAgent, which keeps its own copy of
 * WebSettings.getDefaultUserAgent. A value passed to setUserAgent replaces the outer cache, and
 * later getUserAgent calls return it; a null result is fetched again on the next call.
 */
package com.alvotia.core;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public final class UserAgentCache
{
    @Nullable
    private static String cachedUserAgent;

    private UserAgentCache() {
    }

    public static synchronized String getUserAgent(Context context) {
        if (cachedUserAgent == null) {
            cachedUserAgent = DefaultUserAgent.fetchUserAgent(context);
        }

        return cachedUserAgent;
    }

    public static String setUserAgent(String userAgent) {
        UserAgentCache.cachedUserAgent = userAgent;
        return userAgent;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @VisibleForTesting
    public static class DefaultUserAgent {
        @Nullable
        @VisibleForTesting
        public static String userAgentValue;

        public static String fetchUserAgent(Context context) {
            if (userAgentValue == null) {
                userAgentValue = WebSettings.getDefaultUserAgent(context);
            }

            return userAgentValue;
        }
    }
}
