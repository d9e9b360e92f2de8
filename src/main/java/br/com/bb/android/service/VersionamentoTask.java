/*
 * Runs the menu controller's versioning check off the UI thread for the first activity passed to
 * execute.
 */
package br.com.bb.android.service;

import android.app.Activity;
import android.os.AsyncTask;

import br.com.bb.android.activity.BaseActivity;
import br.com.bb.android.controller.MenuIconicoController;

public class VersionamentoTask extends AsyncTask<Activity, Void, Void> {

	@Override
	protected Void doInBackground(Activity... params) {
		buscarMapaVersionamento(params[0]);
		return null;
	}

	private void buscarMapaVersionamento(final Activity activity) {
		if (activity instanceof BaseActivity) {
			// Other activity types are skipped; for a BaseActivity, the controller must be a
			// MenuIconicoController or the cast throws.
			MenuIconicoController controller = (MenuIconicoController) ((BaseActivity) activity).getController();
			controller.verificarVersionamento(activity);
		}
	}
}
