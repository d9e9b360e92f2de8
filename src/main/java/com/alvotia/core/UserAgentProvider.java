package com.alvotia.core;

import android.content.Context;
import android.provider.Settings;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

@SuppressWarnings({"ConstantConditions"})
public class UserAgentProvider implements Supplier {

    private static final String USER_AGENT_KEY = "http.agent";
    public static final String TAG = Logger.tagFor(UserAgentProvider.class);

    public UserAgentProvider(Context context) {
        ContextHolder.setAppContext(context);
    }

    @Nullable
    private String buildUserAgent() {
        try {
            final String wvUserAgent;
            final String defaultUserAgent = System.getProperty(USER_AGENT_KEY);
            if (Preconditions.isSupportedOnDevice()) {
                wvUserAgent = WebSettings.getDefaultUserAgent(ContextHolder.getAppContext()) + "_";
            } else {
                wvUserAgent = new WebView(ContextHolder.getAppContext()).getSettings().getUserAgentString() + "_";
            }
            return wvUserAgent + defaultUserAgent;
        } catch (Exception ex) {
            return null;
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Nullable
    private String getWifiSleepPolicy() {
        try {
            if (Preconditions.isSupportedOnDevice()) {
                if (!Preconditions.isAndroid11OrLater())
                    return Settings.Global.getString(ContextHolder.getAppContext().getContentResolver(), Settings.Global.WIFI_SLEEP_POLICY);
                else
                    return null;
            } else {
                return null;
            }
        } catch (Exception ex) {
            return null;
        }
    }

    @Override
    public StringPair get() {
        return new StringPair(
                buildUserAgent(),
                getWifiSleepPolicy()
        );
    }
}
