package br.com.calretec.scan;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps known installer package names to short store ids; unknown names pass through unchanged.
 */
public class InstallerMap
{
    private static final Map<String, String> STORE_IDS = new HashMap()
    {
        {
            put("com.android.vending", "1");

            put("com.google.android.feedback", "1");

            put("com.amazon.venezia", "2");

            put("com.sec.android.app.samsungapps", "3");
        }
    };

    /**
     * A null installer gives "", so the result is never null.
     */
    public static String mapInstaller(String installer)
    {
        if (installer != null) {
            Map map = STORE_IDS;
            return map.containsKey(installer) ? (String)map.get(installer) : installer;
        }
        return "";
    }
}
