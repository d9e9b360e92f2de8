/*
 * Tablet pager adapter fixed to the vertical icon layout with integer parameters 2 and 5.
 */
package br.com.bb.android.menu.gui;

import android.content.Context;
import androidx.fragment.app.FragmentManager;

public class ViewPagerAdapterMenuCommonTablet extends ViewPagerAdapterTablet {

	public ViewPagerAdapterMenuCommonTablet(FragmentManager pFragmentManager,
			String pMenuName, String pDownUrl, Context pContext) {

		super(pFragmentManager, pMenuName, pDownUrl,
				Menu.MenuAdapterIconLayout.VERTICAL, 2, 5, pContext);
	}
}
