package accountstore;

import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.api.utils.StringUtil;

/**
 * Estado do selo (badge) de notificações de cada conta: se deve aparecer, até o usuário olhar as
 * notificações da conta. A conta é identificada por agência, conta (sem dígito) e titularidade.
 */
public final class DatabaseAccountStore {

    private static final String PREFERENCES = "notification_badge_state";

    private DatabaseAccountStore() {
    }

    /** Records whether the account's badge should show; false once its notifications were seen. */
    public static void setGlanced(Context context, String account, String branch, String holder, boolean showBadge) {
        preferences(context).edit().putBoolean(key(account, branch, holder), showBadge).apply();
    }

    /** Whether the account's badge should show; true until the account is marked as seen. */
    public static boolean shouldShowBadge(Context context, String account, String branch, String holder) {
        return preferences(context).getBoolean(key(account, branch, holder), true);
    }

    /**
     * The app icon's badge, called after the counts went to the screens. The launcher draws it from
     * the notifications the app shows (their number is set when they are shown), so nothing is sent
     * here: a recount request would come back to the caller's own receiver, without end.
     */
    public static void updateBadgeCount(Context context) {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String key(String account, String branch, String holder) {
        return StringUtil.removeDigit(branch) + "|" + StringUtil.removeDigit(account) + "|" + holder;
    }
}
