/*
 * Tints the window status bar to match an account segment whenever it is told the segment has
 * changed. It holds only a weak reference to the activity, so it does not keep that activity
 * alive. onSegmentationChanged stores the segment and, if the activity is still reachable,
 * resolves a color resource through getNotificationBarColor and applies it. Below Lollipop the
 * status bar is left untouched.
 */
package br.com.bb.segmentation;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.Window;

import br.com.bb.android.accountmanager.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.segmentation.client.EAccountSegment;

import java.lang.ref.WeakReference;

public class NotificationBarSegmentationHandler implements
		SegmentationListener {

	private EAccountSegment mEAccountSegment;

	private WeakReference<BaseActivity> mWeakReferenceActivity;

	public NotificationBarSegmentationHandler(BaseActivity baseActivity) {
		mWeakReferenceActivity = new WeakReference<BaseActivity>(baseActivity);
	}

	@Override
	public void onSegmentationChanged(EAccountSegment eAccountSegment) {
		// Stored even when the activity is gone, but no later call reads it unless another change
		// arrives.
		mEAccountSegment = eAccountSegment;
		// Skips the update once the weak reference has been cleared, so getWindow is not called on
		// null.
		if (mWeakReferenceActivity.get() != null) {
			doSegmentBackgroundView();
		}
	}

	@SuppressLint("NewApi")
	private void doSegmentBackgroundView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = mWeakReferenceActivity.get().getWindow();
			window.setStatusBarColor(mWeakReferenceActivity.get()
					.getResources()
					.getColor(getNotificationBarColor(mEAccountSegment)));
		}
	}

	/**
	 * Returns a color resource id, not a resolved color: ESTILO gives blue, PRIVATE gives black,
	 * and any other value gives yellow. A null segment throws NullPointerException in the switch.
	 */
	public int getNotificationBarColor(EAccountSegment eAccountSegment) {
		int notification_bar_blue_color;
		switch (eAccountSegment) {
		case ESTILO:
			notification_bar_blue_color = R.color.notification_bar_blue_color;
			break;
		case PRIVATE:
			notification_bar_blue_color = R.color.notification_bar_black_color;
			break;
		default:
			notification_bar_blue_color = R.color.notification_bar_yellow_color;
		}

		return notification_bar_blue_color;
	}

}
