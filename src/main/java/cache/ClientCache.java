package cache;

import android.content.Context;

/**
 * Per-client caches. After a login the in-memory transaction menus ({@link TransactionCache}) are
 * dropped when the logged client (MCI) differs from the one they were loaded for, so they are asked
 * of the server again.
 */
public final class ClientCache {

    private static final String PREFS = "br.com.bb.android.clientcache";
    private static final String KEY_MCI = "mci";

    private ClientCache() {
    }

    public static synchronized void refresh(Context context, String mci) {
        if (context == null) {
            return;
        }
        String last = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_MCI, null);
        if (last == null || !last.equals(mci)) {
            TransactionCache.firstCache = null;
            TransactionCache.secondCache = null;
            TransactionCache.menuCache = null;
            TransactionCache.entry = null;
            context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_MCI, mci).apply();
        }
    }
}
