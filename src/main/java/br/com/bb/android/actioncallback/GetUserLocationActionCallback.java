/*
 * Writes a location result into the session parameters of the screen the activity is currently
 * showing, under the keys latitude and longitude. The activity comes only from
 * updateContextActivity and is held weakly. If the activity is gone or no current screen is found,
 * the result is dropped. A missing or failed result stores the DEFAULT_LOCATION_NULL value for
 * both coordinates.
 */
package br.com.bb.android.actioncallback;

import android.app.Activity;
import android.location.Location;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.telas.BaseExternalContainerFragmentActivity;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

public class GetUserLocationActionCallback implements ActionCallback<Location, Activity> {

	private WeakReference<Activity> weakreferenceActivity;
	private final String DEFAULT_LOCATION_NULL = "0";

	@Override
	public void updateContextActivity(Activity contextActivity) {
		this.weakreferenceActivity = new WeakReference<>(contextActivity);
	}

	@Override
	public void actionDone(AsyncResult<Location> result) {

		// updateContextActivity must run before actionDone, because weakreferenceActivity starts
		// out null.
		if (weakreferenceActivity.get() == null) {
			return;
		}

		// Atualizar latitude e longitude na sessao da tela atual
		Screen currentScreen = null;
		// The external container type is checked first; any other activity type leaves
		// currentScreen null, and nothing is written.
		if (weakreferenceActivity.get() instanceof BaseExternalContainerFragmentActivity) {
			currentScreen = ((BaseExternalContainerFragmentActivity) weakreferenceActivity.get()).getCurrentScreen();
		} else if (weakreferenceActivity.get() instanceof BaseFragmentContainerActivity) {
			currentScreen = ((BaseFragmentContainerActivity) weakreferenceActivity.get()).getCurrentScreen();
		}
		if (currentScreen != null) {
			Map<String, String> l_SessionParameters = currentScreen.getSessionParameters();
			// Example: a fix at -15.79, -47.88 stores "-15.79" and "-47.88" through string
			// concatenation; an error result stores "0" for both keys.
			String longitude = DEFAULT_LOCATION_NULL;
			if (result != null && !result.containsError()) {
				l_SessionParameters.put("latitude", result.getResult().getLatitude() + "");
				longitude = result.getResult().getLongitude() + "";
			} else {
				l_SessionParameters.put("latitude", DEFAULT_LOCATION_NULL);
			}
			l_SessionParameters.put("longitude", longitude);
			currentScreen.setSessionParameters(l_SessionParameters);
		}
	}
}
