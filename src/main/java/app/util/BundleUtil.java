/*
 * Converts a raw Map into an Android Bundle, copying only Boolean and String values under their
 * keys.
 */
package app.util;

import android.os.Bundle;

import java.util.Map;
import java.util.Set;

public class BundleUtil {
    public static Bundle toBundle(Map map){
        Bundle b = new Bundle();
        // Keys are cast to String. A value whose class is exactly Boolean or String is copied, and
        // any other type is skipped. A null value throws NullPointerException at getClass().
        for (final String key:(Set<String>) map.keySet()) {
            if((map.get(key)).getClass()==Boolean.class){
                Boolean val=(Boolean)map.get(key);
                b.putBoolean(key,val);
            }
            if((map.get(key).getClass()==String.class)){
                b.putString(key,(String)map.get(key));
            }
        }
        return b;
    }
}
