/*
 * Fixes a vertical orientation and the integers 4 and 4 for MenuPagerAdapter2, passing the other
 * arguments through unchanged.
 */
package app.gallery;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

public class VerticalMenuPagerAdapter extends MenuPagerAdapter2 {

    public VerticalMenuPagerAdapter(FragmentManager fm, String themeName, String fontFamily, Context context) {
        super(fm, themeName, fontFamily, TransactionMenu.Orientation.VERTICAL, 4, 4, context);
    }

}
