/*
 * Runs on the UI thread to hide the task's view through its controller.
 */
package weldatec;

class HideBannerRunnable implements Runnable {

	private final HideBannerTask task;

	HideBannerRunnable(HideBannerTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.controller.hideBanner(task.view);
	}
}
