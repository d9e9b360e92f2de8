/*
 * Callback contract for a modal's lifecycle and for analytics steps reported during camera
 * capture; every call receives a Context. Of the lifecycle callbacks, only onCreate, onStop and
 * onSaveState lack a body, and the rest default to doing nothing. Every send method is abstract,
 * so an implementer must supply all twelve of them as well. CloseReason gives each of the two ways
 * of closing a fixed text.
 */
package analytics;

import android.content.Context;

public interface ModalLifecycleListener {
	default void onAttach(final Context context) { }
	void onCreate(final Context context);
	default void onStart(final Context context) { }
	default void onResume(final Context context) { }
	default void onPause(final Context context) { }
	void onStop(final Context context);
	default void onDestroy(final Context context) { }
	void onSaveState(final Context context);
	default void onRestoreState(final Context context) { }
	default void onShow(final Context context) { }
	default void onHide(final Context context) { }
	default void onDismiss(final Context context) { }
	default void onOpen(final Context context) { }
	default void onClose(final Context context) { }
	default void onCancel(final Context context) { }

	// Capture steps reported by the camera screens.
	void sendBindSuccess(final Context context);
	void sendBindError(final Context context);
	void sendResumeActivity(final Context context);
	void sendUserClosedByClickingOnX(final Context context);
	void sendUserClosedByPressingBack(final Context context);
	void sendUnbindError(final Context context);
	void sendFinishCaptureActivityWithSuccess(final Context context);
	void sendFinishCaptureActivityStopCamera(final Context context);
	void sendFinishCaptureActivityNewProcessor(final Context context);
	void sendFinishCaptureActivityConvertImageToBase64(final Context context);
	void sendFinishCaptureActivityConvertImagesToGif(final Context context);
	void sendFinishCaptureActivitySendResult(final Context context);

	/**
	 * Pairs the X-button close and the back-press close with descriptive text, which getText
	 * returns.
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
