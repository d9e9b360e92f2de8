package analytics;

import android.content.Context;

/**
 * Lifecycle and visibility events for a modal, each passed the current Context.
 */
public interface ModalLifecycleListener {
	void onAttach(final Context context);
	void onCreate(final Context context);
	void onStart(final Context context);
	void onResume(final Context context);
	void onPause(final Context context);
	void onStop(final Context context);
	void onDestroy(final Context context);
	void onSaveState(final Context context);
	void onRestoreState(final Context context);
	void onShow(final Context context);
	void onHide(final Context context);
	void onDismiss(final Context context);
	void onOpen(final Context context);
	void onClose(final Context context);
	void onCancel(final Context context);

	/**
	 * Why a modal was closed, with readable text for each case.
	 */
	enum CloseReason {
		CLOSE_PRESSING_X_BUTTON("pressing the x button"),
		CLOSE_PRESSING_BACK_PRESS("pressing back press");

		private final String text;

		CloseReason(final String text) {
			this.text = text;
		}

		public final String getText() {
			return text;
		}
	}
}
