/*
 * Tablet adapter with the same vertical layout and values 2 and 5 as the common tablet menu, but
 * reported as editable.
 */
package br.com.bb.android.menu.gui;

import android.content.Context;
import androidx.fragment.app.FragmentManager;

public class ViewPagerAdapterMenuCustom extends ViewPagerAdapterTablet {

	public ViewPagerAdapterMenuCustom(FragmentManager pFragmentManager,
			String pMenuName, String pDownUrl, Context pContext) {
		super(pFragmentManager, pMenuName, pDownUrl,
				Menu.MenuAdapterIconLayout.VERTICAL, 2, 5, pContext);
	}

	@Override
	public boolean isEditable() {
		return true;
	}
}
