/*
 * Handles the smartphone case of the custom-transactions refresh by raising two boolean flags in
 * private shared preferences instead of touching any views.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class UpdateCustomTransactionsProtocolHandlerSmartphone<A extends Activity>
		extends UpdateCustomTransactionsProtocolHandler<A> {

	@Override
	public boolean updateViewPager(BaseFragmentContainerActivity activity) {

		// Both flags go into the private preferences file named "bookmarked preference name". Each
		// commit writes synchronously before the next editor is opened.
		SharedPreferences.Editor editorSmartphone =
				activity.getSharedPreferences(
						"bookmarked preference name", 
						Context.MODE_PRIVATE).edit();
		
		editorSmartphone.putBoolean(
				"bookmarked state changed", true);
				
		editorSmartphone.commit();
		
		// Re-drawing the HomeActivity
		editorSmartphone =
				activity.getSharedPreferences(
						"bookmarked preference name", 
						Context.MODE_PRIVATE).edit();
		
		editorSmartphone.putBoolean(
				"home state changed", true);
				
		editorSmartphone.commit();
		
		// Returns true whatever the commits reported, so handle always clears the cache entry and
		// shows the success message here.
		return true;
	}

}// end class
