// Stand-in for the web-analytics SDK's entry point (not served by any registry): called members only.
package u9;

import android.content.Context;

/** Holds the application context the trackers are built with. */
public class b {

    private static b instance;
    private final Context context;

    private b(Context context) {
        this.context = context;
    }

    public static synchronized b d(Context context) {
        if (instance == null) {
            instance = new b(context == null ? null : context.getApplicationContext());
        }
        return instance;
    }

    public Context getContext() {
        return context;
    }
}
