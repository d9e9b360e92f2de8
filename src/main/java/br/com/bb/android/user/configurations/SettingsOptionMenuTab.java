/*
 * Options tab variant that gives the activity the settings string as its title when built, then
 * builds the same view as OptionMenuTab2.
 */
package br.com.bb.android.user.configurations;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;

import br.com.bb.android.R;
import br.com.bb.android.api.protocol.ActionCallback;

public class SettingsOptionMenuTab extends OptionMenuTab2 {
	
	private Activity activity;
	
	public SettingsOptionMenuTab(Activity activity, ActionCallback callback) {
		super(activity, callback);
		this.activity = activity;
		if (this.activity != null) {
			this.activity.setTitle(this.activity.getResources().getString(R.string.app_action_settings));
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public View createTabContent(String tag) {
		// The parent call stores the inflated view in the protected field, which is returned here.
		super.createTabContent(tag);
		return view;
	}
}
