/*
 * Static holder for the class of the activity last passed in, which BaseActivity sets on each
 * onResume; null until then.
 */
package br.com.bb.android.api;

import android.app.Activity;

public class CurrentActivityManager {

    private static Class<Activity> mActivityClass;

    public static Class<Activity> getCurrentActivity() {
        return mActivityClass;
    }

    public static void setCurrentActivity(Class<Activity> activityClassName) {
        CurrentActivityManager.mActivityClass = activityClassName;
    }

}
