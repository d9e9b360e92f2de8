/*
 * Handles the tablet case of the custom-transactions refresh by asking the transactional menu
 * fragment to rebuild its tabs.
 */
package br.com.bb.android.protocols;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import br.com.bb.android.fragments.TransactionalMenuFragment;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class UpdateCustomTransactionsProtocolHandlerTablet<A extends Activity>
		extends UpdateCustomTransactionsProtocolHandler<A> {

	@Override
	public boolean updateViewPager(BaseFragmentContainerActivity activity) {

		// Getting the fragments from the telas
		FragmentManager fm = activity.getSupportFragmentManager();
		
		TransactionalMenuFragment menu =
				(TransactionalMenuFragment) fm.findFragmentByTag(
						TransactionalMenuFragment.TAG);
		
		// The result depends only on finding a TransactionalMenuFragment under its TAG in the
		// support fragment manager. When it is absent, false keeps the cache entry and makes
		// handle show the error toast.
		if (menu != null) {
			menu.refreshTabs();
			return true;
		} else {
			return false;
		}// end if
	}

}// end class
