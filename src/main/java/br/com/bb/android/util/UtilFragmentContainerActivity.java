/*
 * Picks between the smartphone and tablet fragment container activities with
 * AndroidUtil.isSmartphone, either reporting whether that container is active or returning its
 * class.
 */
package br.com.bb.android.util;

import android.content.Context;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import br.com.bb.android.telas.FragmentContainerActivityTablet;

public class UtilFragmentContainerActivity {

	public static boolean isFragmentActivityActive(Context context) {
		return AndroidUtil.isSmartphone(context) ? FragmentContainerActivitySmartphone.isActive() : FragmentContainerActivityTablet.isActive();
	}
	
	public static Class<? extends BaseActivity> getMainActivityClassByDevice(Context context) {
		return AndroidUtil.isSmartphone(context) ? FragmentContainerActivitySmartphone.class : FragmentContainerActivityTablet.class;
	}
}
