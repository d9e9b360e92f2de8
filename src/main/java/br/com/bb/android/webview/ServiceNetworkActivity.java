/*
 * Full-screen activity built the same way around a ServiceNetworkView: the action bar is hidden,
 * the helper supplies the content view, and back presses and saved-state bundles are forwarded to
 * it.
 */
package br.com.bb.android.webview;

import android.os.Bundle;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;


public class ServiceNetworkActivity extends BaseActivity {

	private static final String LOG_TAG = ServiceNetworkActivity.class.getSimpleName();

	private ServiceNetworkView networkHelper;

	@Override
	public void onBackPressed() {
		if (!networkHelper.onBackPressed()) {
			super.onBackPressed();
			overridePendingTransition(R.anim.push_back_up_bottom_out, R.anim.push_back_up_bottom_in);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();

		networkHelper = new ServiceNetworkView(this);
		networkHelper.setActivity(this);
		setContentView(networkHelper.getView());

		// State is restored only on re-creation, after the helper exists and its view has been set
		// as content.
		if (savedInstanceState != null) {
			networkHelper.onRestoreInstanceState(savedInstanceState);
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean(LOG_TAG, true);
		networkHelper.onSaveInstanceState(outState);
	}

}
