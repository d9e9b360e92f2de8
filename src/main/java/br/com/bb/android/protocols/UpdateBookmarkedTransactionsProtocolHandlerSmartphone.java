/*
 * Handles the smartphone case of the bookmark refresh by raising two boolean flags in private
 * shared preferences instead of touching any views.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import br.com.bb.android.telas.BaseFragmentContainerActivity;

public class UpdateBookmarkedTransactionsProtocolHandlerSmartphone<A extends Activity>
	extends UpdateBookmarkedTransactionsProtocolHandler<A> {

	@Override
	public boolean updateViewPager(BaseFragmentContainerActivity activity) {
		
		// Both flags go into the same private preferences file, named "bookmarked preference
		// name". commit writes synchronously, so the first flag is stored before the second editor
		// opens.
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
		
		// Returns true whatever either commit reported, so handle always shows the success message
		// for this subclass.
		return true;
	}// end method

}// end class
