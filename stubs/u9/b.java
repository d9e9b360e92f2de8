// Stand-in for an obfuscated analytics (web-tracking) SDK package, not served by any registry: called members only.
package u9;

import android.content.Context;

/** The SDK instance for an application context. */
public class b {

    private static b instance;

    private final Context context;

    private b(Context context) {
        this.context = context;
    }

    public static synchronized b d(Context context) {
        if (instance == null) {
            instance = new b(context.getApplicationContext());
        }
        return instance;
    }
}
