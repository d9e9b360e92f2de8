/*
 * Static helpers that turn an account segment into icon resource ids and resolved colour values.
 * Each segment-aware method starts from the default resource and then overrides it, checking
 * isPrivate before isStyle, so an AccountType that answers true to both is treated as private. The
 * colour methods return resolved colour integers from Resources.getColor, not resource ids, even
 * though the local variable is named resId; getSegmentIconRes alone returns a drawable id.
 * getBackgroundColor ignores its segment argument and reads the colour from the context's current
 * theme.
 */
package app.segmentation.ui;

import android.content.Context;

import account.type.AccountType;
import br.com.bb.android.accountmanager.FontResources;
import br.com.bb.android.accountmanager.LoadingView;
import br.com.bb.android.accountmanager.ResourceIds;
import br.com.bb.android.api.utils.StyleUtils;

public final class SegmentColorUtils {

    public static int getBackgroundColor(Context context, AccountType segment) {
        return StyleUtils.getColorFromCurrentTheme(context, ResourceIds.backgroundColor);
    }

    /**
     * accountSegment must be non-null, since isPrivate is called on it directly. For example, a
     * style segment ends with LoadingView.segmentIconStyle.
     */
    public static int getSegmentIconRes(AccountType accountSegment) {
        int resId = LoadingView.segmentIcon;
        if (accountSegment.isPrivate()) {
            resId = LoadingView.segmentIconPrivate;
        } else if (accountSegment.isStyle()) {
            resId = LoadingView.segmentIconStyle;
        }
        return resId;
    }

    /**
     * The default colour is resolved on every call, before any override, so the default resource
     * must exist even for private or style accounts.
     */
    public static int getPrimaryColor(Context context, AccountType accountSegment) {
        int resId = context.getResources().getColor(FontResources.primaryColor);
        if (accountSegment.isPrivate()) {
            resId = context.getResources().getColor(FontResources.primaryColorPrivate);
        } else if (accountSegment.isStyle()) {
            resId = context.getResources().getColor(FontResources.primaryColorStyle);
        }
        return resId;
    }

    /**
     * Colour of the line under an account row: the segment's account colour, with the same
     * precedence as getPrimaryColor.
     */
    public static int getLineColor(Context context, AccountType accountSegment) {
        // These are the same account colour resources whose ids AccountStyleResolver.getLabelRes
        // returns, here resolved to colour values.
        int resId = context.getResources().getColor(FontResources.accountColor);
        if (accountSegment.isPrivate()) {
            resId = context.getResources().getColor(FontResources.accountColorPrivate);
        } else if (accountSegment.isStyle()) {
            resId = context.getResources().getColor(FontResources.accountColorStyle);
        }
        return resId;
    }

    public static int getSecondaryColor(Context context, AccountType accountSegment) {
        int resId = context.getResources().getColor(FontResources.secondaryColor);
        if (accountSegment.isPrivate()) {
            resId = context.getResources().getColor(FontResources.secondaryColorPrivate);
        } else if (accountSegment.isStyle()) {
            resId = context.getResources().getColor(FontResources.secondaryColorStyle);
        }
        return resId;
    }

    public static int getTertiaryColor(Context context, AccountType accountSegment) {
        int resId = context.getResources().getColor(FontResources.tertiaryColor);
        if (accountSegment.isPrivate()) {
            resId = context.getResources().getColor(FontResources.tertiaryColorPrivate);
        } else if (accountSegment.isStyle()) {
            resId = context.getResources().getColor(FontResources.tertiaryColorStyle);
        }
        return resId;
    }

    public static int getTextColor(Context context, AccountType accountSegment) {
        int resId = context.getResources().getColor(FontResources.textColor);
        if (accountSegment.isPrivate()) {
            resId = context.getResources().getColor(FontResources.textColorPrivate);
        } else if (accountSegment.isStyle()) {
            resId = context.getResources().getColor(FontResources.textColorStyle);
        }
        return resId;
    }
}
