/*
 * Handles a swiped notification row for the NotificationAdapter-based list. Touch is blocked, an
 * APAGADA status update goes to the server, the record is dismissed locally, and after 100 ms the
 * row's height is animated to zero before the view reloads its list. Touch comes back when that
 * animation finishes. Only setEnabled and refresh do work among the Controller and Refresher
 * callbacks, and getMode reports -1 for every position. The adapter must be supplied through
 * setAdapter before any swipe or refresh arrives.
 */
package app.notifications;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.notifications.NotificationAdapter;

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

public class SwipeDeleteController implements Controller, Refresher {
    /**
     * Delay before starting the animation
     */
    private final long removeDelay = 100;
    /**
     * Duration of the animation
     */
    private final long animationDuration = 200;
    private NotificationAdapter adapter;
    private BaseActivity activity;
    private NotificationView view;


    public SwipeDeleteController(BaseActivity activity, NotificationView view) {
        super();
        this.activity = activity;
        this.view = view;
    }

    /**
     * Removes the item from the list, after an animation.
     */
    private void animateRemoveItem(final int position) {
        // Looks the row up by NotificationAdapter.TAG plus its position; an off-screen row yields
        // null and nothing is animated.
        View v = view.getSwipeList().findViewWithTag(NotificationAdapter.TAG + position);
        if (v == null) {
            return;// ignore if the view is not visibled
        }
        // The tagged view must be a FrameLayout, or this cast throws ClassCastException.
        final FrameLayout row = (FrameLayout) v;
        // Captured once as the starting height for the collapse.
        final int height = row.getHeight();
        Animation animation = new Animation() {
            @Override
            public boolean willChangeBounds() {
                return true;
            }

            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Height falls linearly with interpolatedTime. For example, 80 pixels at 0.5
                // becomes 80 - 40 = 40. The final frame hides the row with GONE instead of setting
                // height 0.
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
                // Swipe mode 0 holds for the collapse and is set back to 1 in onAnimationEnd.
                view.getSwipeList().setSwipeMode(0);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The reload is posted to the UI thread. The row is then slid out of sight, the
                // touch listener's item state reset, and touch re-enabled last.
                refreshAfterRemove();
                view.getSwipeList().setSwipeMode(1);
                slideOut(row, 1);
                view.getSwipeList().getTouchListener().resetItems();


                setTouchEnabled(true);
            }
        });
        final Animation a = animation;
        // The Timer thread reaches this method, so the animation is started on the UI thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                row.startAnimation(a);
            }
        });

    }

    /**
     * Enables/Disables the touch in the ListView.
     * Needs to disable while a element is been animated.
     */
    private void setTouchEnabled(boolean enabled) {
        // Clickability on the adapter and the swipe touch listener are switched as one.
        this.adapter.setClickable(enabled);
        this.view.getSwipeList().getTouchListener().setEnabled(enabled);
    }

    /**
     * Refresh the list removed.
     */
    private void refreshAfterRemove() {

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // The loading state is set before the list is refreshed after a removal.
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
        // The swipe entry point: touch is off from here until the collapse animation finishes.
        setTouchEnabled(false);

        List<String> notifications = new ArrayList<String>();
        // The adapter returns a Notification directly; the item at this position is read again
        // below for its id, both before the local dismiss.
        notifications.add(adapter.getItem(position).getNotificationCode());

        NotificationSyncManager syncManager = new NotificationSyncManager();
        // Sends status APAGADA (code 6) for this single notification code.
        syncManager.sendStatusUpdate(activity, NotificationUrls.getStatusUrl(NotificationStatus.APAGADA), NotificationUtil.buildStatusSyncParams(notifications));
        // Local dismissal happens immediately; unlike the adapter-based controller, this one does
        // not notify the adapter here.
        deleteNotification(adapter.getItem(position).getId());

        // Each swipe creates its own Timer and waits removeDelay (100 ms) before the collapse.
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
        // Touch is blocked and re-enabled one second later on the executor's thread. shutdown does
        // not cancel the delayed task; it only stops the executor from taking new ones.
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
        NotificationDao notificationDao = new NotificationDao(activity);
        // Dismisses the stored notification with this id through a DAO created per call.
        notificationDao.dismissById(id);
    }

    public void slideOut(final View target, final long duration) {
        // Shifts the view 520 pixels to the left over the given duration, then sets it INVISIBLE.
        ViewPropertyAnimator.animate(target).translationX(-520)
                .setDuration(duration)
                .setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator event) {
                        target.setVisibility(View.INVISIBLE);
                    }
                });
    }

    /**
     * Must be called before swipes or refreshes, since both use the adapter.
     */
    public void setAdapter(NotificationAdapter adapter) {
        this.adapter = adapter;
    }
}
