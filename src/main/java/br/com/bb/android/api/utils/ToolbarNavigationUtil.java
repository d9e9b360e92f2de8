/*
 * Finds the toolbar's navigation button view by searching for its content description. When the
 * toolbar has no description, it sets a temporary one and clears it afterwards. It returns the
 * first match, or null.
 */
package br.com.bb.android.api.utils;

import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public class ToolbarNavigationUtil {

    public static View getNavigationIcon(Toolbar toolbar) {

        boolean hadContentDescription = !TextUtils.isEmpty(toolbar.getNavigationContentDescription());

        String navigationIconDescription = hadContentDescription ?
                (String) toolbar.getNavigationContentDescription() : "navigationIcon";

        // findViewsWithText matches content descriptions, so the navigation button needs a
        // non-empty one for the search to find it.
        toolbar.setNavigationContentDescription(navigationIconDescription);

        ArrayList<View> views = new ArrayList<View>();

        toolbar.findViewsWithText(views, navigationIconDescription,
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        View navigationIcon = null;

        if (views.size() > 0) {
            navigationIcon = views.get(0);
        }

        // Only a description this method added is cleared; an existing one is left as it was.
        if (!hadContentDescription) {
            toolbar.setNavigationContentDescription(null);
        }

        return navigationIcon;
    }

}
