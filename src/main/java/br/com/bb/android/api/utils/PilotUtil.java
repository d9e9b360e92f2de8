/*
 * A feature counts as pilot when a value parsed from shared preferences exists under the feature's
 * label. hasRuleException always returns the exact opposite of isPilot.
 */
package br.com.bb.android.api.utils;

import android.content.Context;

import pilot.AppFeature;

public class PilotUtil {

    public static boolean hasRuleException(Context context, AppFeature appFeature) {
        return !isPilot(context, appFeature);
    }

    public static boolean isPilot(Context context, AppFeature appFeature) {
        SharedPreferenceUtils<String> sharedPreference = new SharedPreferenceUtils<>(String.class);
        return sharedPreference.getObjectFromSharedPreference(context, appFeature.getLabel()) != null;
    }
}
