/*
 * Picks and inflates the tablet options menu for the logged-in client's account segment, using one
 * of two families of menu layouts depending on whether the client's pilot allows the WATSON
 * feature. The constructor captures the session client once. inflateMenu then checks that client
 * and hands off to one of two private methods, each mapping the segment to a key in a static table
 * of menu resource ids. If the session was invalid at construction, or the client has no segment,
 * nothing is inflated.
 */
package br.com.bb.segmentation;

import android.view.Menu;
import android.view.MenuInflater;

import br.com.bb.android.accountmanager.R;
import br.com.bb.android.api.BaseActivity;
import pilot.AppFeature;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.segmentation.client.SegmentedClientAccount;

import java.util.HashMap;
import java.util.Map;

public class MenuSegmentationTablet {

	private SegmentedClientAccount client;

	/**
	 * Filled once at class load; both inflate methods read it only with keys put in the static
	 * block, so lookups never return null.
	 */
	private static final Map<String, Integer> RESOURCES_IDS = new HashMap<String, Integer>();

	static {
		RESOURCES_IDS.put("estilo", R.menu.main_estilo_tablet);
		RESOURCES_IDS.put("private", R.menu.main_private_tablet);
		RESOURCES_IDS.put("pessoa_fisica", R.menu.main_tablet);

		RESOURCES_IDS.put("watson_estilo", R.menu.watson_main_estilo_tablet);
		RESOURCES_IDS.put("watson_private", R.menu.watson_main_private_tablet);
		RESOURCES_IDS.put("watson_pessoa_fisica", R.menu.watson_main_tablet);
	}

	public MenuSegmentationTablet() {
		if(ApplicationSession.isValid()) {
			// Only set when the session is valid; otherwise client stays null and inflateMenu does
			// nothing. The cast throws ClassCastException if the logged account is not a
			// SegmentedClientAccount.
			this.client = (SegmentedClientAccount) ApplicationSession.getInstance().getLoggedClientAccount() ;
		}	
	}

	public void inflateMenu(Menu menu, BaseActivity context) {

		// Both checks guard the private methods, whose switch on a null segment would throw
		// NullPointerException.
		if (this.client != null && this.client.getEAccountSegment() != null) {

			if (this.client.getPilot().allowsFeature(AppFeature.WATSON)) {
				this.inflateWatsonEasyFinder(menu, context);
			} else {
				this.inflateRegularEasyFinder(menu, context);
			}
		}
	}

	private void inflateRegularEasyFinder(Menu menu, BaseActivity context) {

		MenuInflater inflater = context.getMenuInflater();

		switch (this.client.getEAccountSegment()) {
		case ESTILO:
			inflater.inflate(RESOURCES_IDS.get("estilo"), menu);
			break;
		case PRIVATE:
			inflater.inflate(RESOURCES_IDS.get("private"), menu);
			break;
		// Every segment other than ESTILO and PRIVATE gets the pessoa_fisica layout.
		default:
			inflater.inflate(RESOURCES_IDS.get("pessoa_fisica"), menu);
			break;		
		}
	}

	private void inflateWatsonEasyFinder(Menu menu, BaseActivity context) {

		MenuInflater inflater = context.getMenuInflater();

		switch (this.client.getEAccountSegment()) {
		case ESTILO:
			inflater.inflate(RESOURCES_IDS.get("watson_estilo"), menu);
			break;
		case PRIVATE:
			inflater.inflate(RESOURCES_IDS.get("watson_private"), menu);
			break;
		// Same fallback as the regular menu, using the watson variant of the layout.
		default:
			inflater.inflate(RESOURCES_IDS.get("watson_pessoa_fisica"), menu);
			break;		
		}
	}
}
