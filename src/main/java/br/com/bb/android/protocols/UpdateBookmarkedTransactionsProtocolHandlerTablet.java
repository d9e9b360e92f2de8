/*
 * Handles the tablet case of the bookmark refresh by asking the transactional menu fragment to
 * rebuild its tabs.
 */
package br.com.bb.android.protocols;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import br.com.bb.android.fragments.TransactionalMenuFragment;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class UpdateBookmarkedTransactionsProtocolHandlerTablet<A extends Activity>
	extends UpdateBookmarkedTransactionsProtocolHandler<A> {

	@Override
	public boolean updateViewPager(BaseFragmentContainerActivity activity) {

		// Getting the fragments from the telas
		FragmentManager fm = activity.getSupportFragmentManager();
		
		TransactionalMenuFragment menu = 
				(TransactionalMenuFragment) fm.findFragmentByTag(
						TransactionalMenuFragment.TAG);
		
		// Success depends only on whether a TransactionalMenuFragment is attached under its TAG in
		// the support fragment manager. When it is absent, false makes handle show the error
		// toast.
		if (menu != null) {
			menu.refreshTabs();
			return true;
		} else {
			return false;
		}// end if
	}

}// end class
