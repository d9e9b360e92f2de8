/*
 * Tablet adapter using the horizontal icon layout with values 3 and 2, reported as editable.
 */
package br.com.bb.android.menu.gui;

import android.content.Context;
import androidx.fragment.app.FragmentManager;

public class ViewPagerAdapterMenuFavorite extends ViewPagerAdapterTablet {

	public ViewPagerAdapterMenuFavorite(FragmentManager pFragmentManager,
			String pMenuName, String pDownUrl, Context pContext) {
		super(pFragmentManager, pMenuName, pDownUrl,
				Menu.MenuAdapterIconLayout.HORIZONTAL, 3, 2, pContext);
	}

	@Override
	public boolean isEditable() {
		return true;
	}
}
