/*
 * Smartphone pager adapter fixed to the vertical icon layout with both integer parameters set to
 * 4, forwarding the manager, menu name, download path, context and child adapter.
 */
package br.com.bb.android.menu.gui;

import android.content.Context;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class ViewPagerAdapterMenuCommonSmartphone extends ViewPagerAdapterSmartphone {

	public ViewPagerAdapterMenuCommonSmartphone(FragmentManager pFragmentManager,
			String pMenuName, String pDownUrl, Context pContext,
			FragmentStatePagerAdapter pFragmentChild) {
		super(pFragmentManager, pMenuName, pDownUrl, Menu.MenuAdapterIconLayout.VERTICAL, 4, 4, pContext,
				pFragmentChild);
	}
}
