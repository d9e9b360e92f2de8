/*
 * Full-screen activity that hosts a PortalBBView. onCreate hides the action bar, builds the helper
 * and uses its view as content, and afterwards back presses and saved state are forwarded to the
 * helper. A screen tracking event is sent on each resume.
 */
package br.com.bb.android.webview;

import android.os.Bundle;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;

import tracking.Tracker;
import tracking.TrackingEvent;
import tracking.TrackingScreen;


public class PortalBBActivity extends BaseActivity {

	private static final String LOG_TAG = PortalBBActivity.class.getSimpleName();

	private PortalBBView portalHelper;

	@Override
	public void onBackPressed() {
		// The helper handles back first; only when it returns false does the activity close, with
		// the slide-out animation.
		if (!portalHelper.onBackPressed()) {
			super.onBackPressed();
			overridePendingTransition(R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		portalHelper = new PortalBBView(this);
		portalHelper.setActivity(this);
		setContentView(portalHelper.getView());

		if (savedInstanceState != null) {
			portalHelper.onRestoreInstanceState(savedInstanceState);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		Tracker.track(new TrackingEvent(TrackingScreen.PORTAL_BB.toString()));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A marker flag under the class name is written before the helper adds its own state to
		// the same bundle.
		outState.putBoolean(LOG_TAG, true);
		portalHelper.onSaveInstanceState(outState);
	}

}
