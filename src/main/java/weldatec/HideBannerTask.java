/*
 * Timer task that, when it fires, posts a HideBannerRunnable to the controller's activity so the
 * banner view is hidden on the UI thread.
 */
package weldatec;

import android.view.View;

import java.util.TimerTask;

class HideBannerTask extends TimerTask {

	final WeldaTecBannerController controller;
	final View view;

	HideBannerTask(WeldaTecBannerController controller, View view) {
		this.controller = controller;
		this.view = view;
	}

	@Override
	public void run() {
		controller.activity.runOnUiThread(new HideBannerRunnable(this));
	}
}
