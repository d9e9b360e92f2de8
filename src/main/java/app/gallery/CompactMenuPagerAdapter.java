package app.gallery;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

/**
 * A compact vertical menu with arguments 2 and 5 to the base adapter.
 */
public class CompactMenuPagerAdapter extends MenuPagerAdapter3 {

    public CompactMenuPagerAdapter(FragmentManager fm, String themeName, String fontFamily, Context context) {
        super(fm, themeName, fontFamily, TransactionMenu.Orientation.VERTICAL, 2, 5, context);
    }

    /** The compact menu shows only its first rows until the user expands it. */
    @Override
    public boolean isExpandable() {
        return true;
    }
}
