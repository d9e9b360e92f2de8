/*
 * Applies theme colours to an activity's status bar, action bar and home indicator, and exposes a
 * theme colour id. applyTheme runs the three steps in that order, and each step reads its colour
 * from the activity's current theme rather than from the captured segment. getThemeColor switches
 * on the segment but returns FontResources.themeColor in every branch.
 */
package app.segmentation.ui;

import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;

import account.type.AccountType;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.FontResources;
import br.com.bb.android.accountmanager.LoadingView;
import br.com.bb.android.accountmanager.ResourceIds;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.utils.StyleUtils;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import session2.ApplicationSession;

public class ThemeStyler {
    /**
     * The segment is read once, when the styler is built, so this instance never sees a later
     * login or segment change. A logged-out session or an account that is not a SegmentedClientAccount
     * falls back to PESSOA_FISICA.
     */
    private AccountType segment = ApplicationSession.isLoggedIn() && ApplicationSession.getInstance().getAccount() instanceof SegmentedClientAccount
            ? ((SegmentedClientAccount) ApplicationSession.getInstance().getAccount()).getClientSegment()
            : AccountType.PESSOA_FISICA;

    public int getThemeColor() {
        // Todos os segmentos usam a mesma cor por enquanto
        switch (segment) {
            case PESSOA_FISICA:
                return FontResources.themeColor;
            case EXCLUSIVO_REMOTO:
                return FontResources.themeColor;
            default:
                return FontResources.themeColor;
        }
    }


    public void applyTheme(BaseActivity activity) {
        styleStatusBar(activity);
        styleActionBar(activity);
        styleHomeIcon(activity);
    }

    private void styleStatusBar(BaseActivity activity) {
        // The colour comes from a theme attribute, so it follows whatever theme the activity has
        // when applyTheme is called.
        int statusBarColor = StyleUtils.getColorFromCurrentTheme(activity, ResourceIds.statusBarColor);
        activity.getWindow().setStatusBarColor(statusBarColor);
    }

    private void styleActionBar(BaseActivity activity) {
        ActionBar actionBar = activity.getSupportActionBar();

        // Activities without a support action bar are left unchanged instead of failing.
        if (actionBar != null) {
            int color = StyleUtils.getColorFromCurrentTheme(activity, ResourceIds.actionBarColor);
            actionBar.setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    private void styleHomeIcon(BaseActivity activity) {
        Drawable mHomeDrawable = ResourcesCompat.getDrawable(
                activity.getResources(),
                LoadingView.homeIndicator, activity.getTheme());

        if (mHomeDrawable != null) {
            int color = StyleUtils.getColorFromCurrentTheme(activity, ResourceIds.homeIndicatorColor);
            // SRC_ATOP tints the drawable's opaque pixels with the colour while keeping its
            // transparency, so the icon keeps its shape.
            mHomeDrawable.setColorFilter(
                    color, PorterDuff.Mode.SRC_ATOP);
        }

        // The drawable is passed even when the lookup returned null, and a null makes the action
        // bar use its theme's default up indicator.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setHomeAsUpIndicator(mHomeDrawable);
        }
    }
}
