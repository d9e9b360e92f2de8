/*
 * Handles a swiped notification row. It blocks touch, sends an APAGADA status update, dismisses
 * the record in the local DAO, and after a short delay collapses the row before asking the view to
 * reload. Of the Controller and Refresher callbacks, only setEnabled and refresh do work; the
 * others are empty and getMode always returns -1. setAdapter must be called first, because item
 * lookup and touch toggling go through the adapter. After a swipe, touch is re-enabled only when
 * the collapse animation ends.
 */
package app.notifications;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import br.com.bb.android.R;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationAdapter;
import br.com.bb.android.notifications.NotificationAdapter2;

import app.notification.NotificationSyncManager;
import app.notification.NotificationUrls;
import app.notifications2.NotificationDao;

import callbacks2.Controller;
import callbacks2.Refresher;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SwipeDeleteAdapterController implements Controller, Refresher {
	public static final String TAG = SwipeDeleteController.class.getSimpleName();
	/**
	 * Delay before starting the animation
	 */
	private final long removeDelay = 100;
	/**
	 * Duration of the animation
	 */
	private final long animationDuration = 200;
	private NotificationAdapter2 adapter;
	private BaseActivity activity;
	private NotificationView view;


	public SwipeDeleteAdapterController(BaseActivity activity, NotificationView view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	/**
	 * Removes the item from the list, after an animation.
	 */
	private void animateRemoveItem(final int position) {
		// Rows are located by the tag NotificationAdapter.TAG plus the position. A row not
		// currently attached returns here with nothing animated.
		final View row = this.view.getSwipeList().findViewWithTag(NotificationAdapter.TAG + position);
		if (row == null) {
			return;// ignore if the view is not visibled
		}
        final View innerBack = row.findViewById(R.id.back_notification);
        // Requires a back_notification view in the row; its absence throws when it is shown.
		final int height = row.getHeight();
		Animation animation = new Animation() {
			@Override
			public boolean willChangeBounds() {
				return true;
			}

			@Override
			protected void applyTransformation(float interpolatedTime, Transformation t) {
				// The row shrinks linearly from the height captured before animating. For example,
				// height 120 at interpolatedTime 0.25 gives 120 - 30 = 90. At exactly 1 it is
				// hidden with GONE.
				if (interpolatedTime == 1) {
					row.setVisibility(View.GONE);
				} else {
					row.getLayoutParams().height = height - ((int) (height * interpolatedTime));
					row.requestLayout();
				}
			}
		};
		animation.setDuration(animationDuration);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Swipe mode is 0 while the row collapses and is restored to 1 when it ends.
				view.getSwipeList().setSwipeMode(0);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Order at the end: post the list reload, restore swipe mode, slide the row
				// off-screen, clear the touch listener's item state, then unblock touch.
				refreshAfterRemove();
				view.getSwipeList().setSwipeMode(1);
				slideOut(row, 1);
				view.getSwipeList().getTouchListener().resetItems();


				setTouchEnabled(true);
			}
		});
		final Animation a = animation;
		// animateRemoveItem is called from the Timer's thread, so making the back view visible and
		// starting the animation are posted to the UI thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				innerBack.setVisibility(View.VISIBLE);
				row.startAnimation(a);
			}
		});

	}

	/**
	 * Enables/Disables the touch in the ListView.
	 * Needs to disable while a element is been animated.
	 */
	private void setTouchEnabled(boolean enabled) {
		// Both the adapter's clicks and the swipe list's touch listener are toggled together.
		this.adapter.setClickEnabled(enabled);
		this.view.getSwipeList().getTouchListener().setEnabled(enabled);
	}

	/**
	 * Refresh the list removed.
	 */
	private void refreshAfterRemove() {

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// Shows loading before the reload, since the list contents changed.
				view.setLoading(true);
				view.refreshList();
			}
		});

	}

	@Override
	public void setVolume(final int position, final float volume) {
	}

	@Override
	public void setEnabled(final int position, final boolean enabled) {
		// Called when a row is swiped; touch stays off until onAnimationEnd re-enables it.
		setTouchEnabled(false);

		List<String> notifications = new ArrayList<String>();
		// The item is read by position before the local delete changes the data.
		Notification item = (Notification) this.adapter.getItem(position);
		notifications.add(item.getNotificationCode());

		NotificationSyncManager syncManager = new NotificationSyncManager();
		// Tells the server the notification's status is APAGADA (code 6).
		syncManager.sendStatusUpdate(activity, NotificationUrls.getStatusUrl(NotificationStatus.APAGADA), NotificationUtil.buildStatusSyncParams(notifications));
		// The local record is dismissed right away, before the removal animation runs.
		deleteNotification(item.getId());

		// A new Timer per swipe waits removeDelay (100 ms) before animating.
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				animateRemoveItem(position);
			}
		}, removeDelay);


	}

	@Override
	public void setVisible(final int position, final boolean visible) {
	}

	@Override
	public void clear() {
	}

	@Override
	public void setSelected(final int position, final boolean selected) {
	}

	@Override
	public void setFocused(final int position, final boolean selected) {

	}

	@Override
	public void setRange(final int init, final int fim, final boolean s) {
	}

	@Override
	public void refresh() {
		// Blocks touch for one second. The task still fires after shutdown, because a scheduled
		// executor runs already-delayed tasks after shutdown by default, and shutdown lets its
		// thread end afterwards.
		setTouchEnabled(false);
		// Re-enables touch after 1 second
		ScheduledExecutorService executor = Executors
				.newSingleThreadScheduledExecutor();
		executor.schedule(new Runnable() {
					@Override
					public void run() {
						setTouchEnabled(true);
					}
				}, 1, TimeUnit.SECONDS);
		executor.shutdown();

	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public void setValues(final int[] values) {
	}

	@Override
	public int getMode(final int position) {
		return -1;
	}

	@Override
	public void reset() {

	}

	@Override
	public void onDismiss() {
	}


	public void deleteNotification(long id) {
		// Notifies the adapter first, then dismisses the record by id in the DAO.
		this.adapter.notifyDataSetChanged();
		NotificationDao notificationDao = new NotificationDao(activity);
		notificationDao.dismissById(id);
	}

	public void slideOut(final View target, final long duration) {
		// Moves the view 520 pixels left over the given duration, then makes it INVISIBLE once the
		// move ends.
		ViewPropertyAnimator.animate(target).translationX(-520)
				.setDuration(duration)
				.setListener(new AnimatorListenerAdapter() {

					@Override
					public void onAnimationEnd(Animator event) {
						target.setVisibility(View.INVISIBLE);
					}
				});
	}

	public void setAdapter(NotificationAdapter2 adapter) {
		this.adapter = adapter;
	}
}
