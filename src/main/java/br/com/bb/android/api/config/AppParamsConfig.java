/*
 * Holds application parameters as name-to-value strings in one process-wide static map, which the
 * package-private addParam fills while the configuration XML is read and getParam reads back;
 * unknown names give null.
 */
package br.com.bb.android.api.config;

import java.util.HashMap;
import java.util.Map;

public class AppParamsConfig {

    public static final String TAG = "AppParamsConfig";

    private static final AppParamsConfig SINGLETON = new AppParamsConfig();

    private static final Map<String, String> mAppParamsMap = new HashMap<String, String>();

    private AppParamsConfig() {
    }

    public static AppParamsConfig getInstance() {
        return SINGLETON;
    }

    void addParam(String name, String value) {
        mAppParamsMap.put(name, value);
    }

    public String getParam(String name) {
        return mAppParamsMap.get(name);
    }
}
