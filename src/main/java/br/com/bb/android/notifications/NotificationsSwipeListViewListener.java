/*
 * Turns a fully opened swipe on a notification row into a delete. onOpened turns off selection and
 * touch and asks the server to mark the notification with the APAGADA status. It then deletes the
 * local record through NotificationDAO and, 100 ms later on a Timer thread, starts a collapse
 * animation on the UI thread. When the animation ends, the list is refreshed, swiping is restored,
 * the row view is hidden and selection and touch are turned back on.
 * setNotificationsViewCursorAdapter must be called before any open or reveal event, since both
 * paths use the adapter.
 */
package br.com.bb.android.notifications;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import br.com.bb.android.accountmanager.ui.swipe.SwipeListViewListener;
import br.com.bb.android.accountmanager.ui.swipe.SwipeRevealListener;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import br.com.bb.android.notifications.syncronize.manager.NotificationSyncronizeManager;
import br.com.bb.android.notifications.syncronize.manager.NotificationURLFactory;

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

public class NotificationsSwipeListViewListener implements SwipeListViewListener,
        SwipeRevealListener {

    public static final String TAG = NotificationsSwipeListViewListener.class.getSimpleName();

    private BaseActivity mActivity;

    private NotificationsViewCursorAdapter mNotificationsViewCursorAdapter;

    /**
     * Delay in milliseconds between the deletes in onOpened and the start of the row's collapse
     * animation.
     */
    private final long mTimerMilisecondsTemp = 100;

    /**
     * Duration in milliseconds of the row collapse animation.
     */
    private final long mAnimationDuration = 200;

    private NotificationsListener mNotificationsListener;

    public NotificationsSwipeListViewListener(BaseActivity activity,
            NotificationsListener notificationsListener) {
        mActivity = activity;
        mNotificationsListener = notificationsListener;
    }
    
    /**
     * When delete a notification
     * 
     * @param id
     */
    public void deleteNotification(long id) {
        NotificationDAO notificationDAO = new NotificationDAO(mActivity);
        notificationDAO.delete(id);
    }

    /**
     * Generate the reveal animation for each front view, transition translateX
     * 
     * @param view
     * @param durationAnimation
     */
    public void generateRevealAnimate(final View view, final long durationAnimation) {
        // Slides the view 520 pixels to the left and hides it when the slide ends; after a delete
        // it is called with a duration of 1, which hides the row almost at once.
        ViewPropertyAnimator.animate(view).translationX(-520.0F)
                .setDuration(durationAnimation).setListener(new AnimatorListenerAdapter() {

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(View.INVISIBLE);
                    }
                });
    }

    private void performDeleteAnimation(int position) {

        // Rows are found by the tag the adapter gives them, its TAG plus the position; if no view
        // carries that tag, no animation runs.
        final FrameLayout frameLayout = (FrameLayout) mNotificationsListener.getSwipeListView()
                .findViewWithTag(NotificationsViewCursorAdapter.TAG + position);

        // Check condition to avoid null exception
        if (frameLayout != null) {

            // initial height
            final int initialHeight = frameLayout.getHeight();

            final Animation animation = new Animation() {

                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // The height shrinks in step with the animation's progress. For example, with
                    // an initial height of 120 and an interpolatedTime of 0.25, the height becomes
                    // 120 - 30 = 90. At the end the view is set to GONE instead of keeping a
                    // height of 0.
                    if (interpolatedTime == 1) {
                        frameLayout.setVisibility(View.GONE);
                    } else {
                        frameLayout.getLayoutParams().height = initialHeight
                                - (int) (initialHeight * interpolatedTime);
                        frameLayout.requestLayout();
                    }

                }

                @Override
                public boolean willChangeBounds() {
                    // Reports that the view's layout bounds change while the animation runs.
                    return true;
                }
            };

            animation.setDuration(mAnimationDuration);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                    // Swipe mode stays at 0 while the row collapses and is set back to 1 when it
                    // ends.
                    mNotificationsListener.getSwipeListView().setSwipeMode(0);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Refreshes the list first, then restores swiping, hides the row, clears the
                    // opened state and finally turns selection and touch back on.
                    updateSwipeListView();

                    mNotificationsListener.getSwipeListView().setSwipeMode(1);
                    generateRevealAnimate(frameLayout, 1);
                    mNotificationsListener.getSwipeListView().getTouchListener().resetOpenedState();
                    setDeleteAndSelectStatus(true);
                }
            });

            // This method runs on the Timer thread, so the animation has to be started on the UI
            // thread.
            mActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    frameLayout.startAnimation(animation);
                }
            });
        }
    }

    private void updateSwipeListView() {
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Sets the update flag before asking the listener to reload the list.
                mNotificationsListener.setUpdate(true);
                mNotificationsListener.updateList();
            }
        });
    }

    @Override
    public void onClickBackView(int position) {

    }

    @Override
    public void onClickFrontView(int position) {

    }

    @Override
    public void onClosed(int position, boolean fromRight) {
    }

    @Override
    public void onDismiss(int[] reverseSortedPositions) {

    }

    @Override
    public void onOpened(final int position, boolean toRight) {

        // Selection and touch stay off until the delete animation ends.
        setDeleteAndSelectStatus(false);

        List<String> notificationList = new ArrayList<String>();
        // The server request takes a list of notification codes; here it holds only the code of
        // the opened item.
        notificationList.add(mNotificationsViewCursorAdapter.getItem(position)
                .getNotificationCode());

        NotificationSyncronizeManager manager = new NotificationSyncronizeManager();
        manager.updateNotificationStatus(mActivity, NotificationURLFactory
                .getUrl(NotificationStatusEnum.APAGADA),
                UtilNotification.createParameterMapToUpdateNotificationStatus(notificationList));

        // The item is read again at the same position; the list has not been refreshed yet, so the
        // position still points to the same notification.
        deleteNotification(mNotificationsViewCursorAdapter.getItem(position).getId());
        // A new Timer runs a single performDeleteAnimation call after mTimerMilisecondsTemp
        // milliseconds.
        Timer time = new Timer();
        time.schedule(new TimerTask() {

            @Override
            public void run() {
                performDeleteAnimation(position);
            }
        }, mTimerMilisecondsTemp);
    }

    @Override
    public void onChoiceChanged(int position, boolean selected) {

    }

    @Override
    public void onChoiceEnded() {

    }

    @Override
    public void onChoiceStarted() {

    }

    @Override
    public void onFirstListItem() {

    }

    @Override
    public void onLastListItem() {

    }

    @Override
    public void onListChanged() {

    }

    @Override
    public void onMove(int position, float x) {

    }

    @Override
    public void onReveal() {
        // Disables selection and touch for one second after a reveal; each call creates a new
        // single-thread executor, shut down once its task has run.
        setDeleteAndSelectStatus(false);
        ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
        Runnable task = new Runnable() {
            public void run() {
                setDeleteAndSelectStatus(true);
            }
        };

        worker.schedule(task, 1, TimeUnit.SECONDS);
        // shutdown does not cancel the task that is already scheduled, so selection and touch are
        // still turned back on after the delay.
        worker.shutdown();
    }

    public NotificationsViewCursorAdapter getNotificationsViewCursorAdapter() {
        return mNotificationsViewCursorAdapter;
    }

    /**
     * Set status for select and delete mode
     * 
     * @param status
     */
    private void setDeleteAndSelectStatus(boolean status) {
        // Switches the adapter's selection and the swipe list's touch handling together, so both
        // are either on or off.
        mNotificationsViewCursorAdapter.setSelectStatus(status);
        mNotificationsListener.getSwipeListView().getTouchListener().setEnabled(status);
    }

    @Override
    public void onStartClose(int position, boolean right) {

    }

    @Override
    public void onStartOpen(int position, int action, boolean right) {

    }

    public void setNotificationsViewCursorAdapter(
            NotificationsViewCursorAdapter notificationsViewCursorAdapter) {
        mNotificationsViewCursorAdapter = notificationsViewCursorAdapter;
    }

    @Override
    public int onChangeSwipeMode(int position) {
        return -1;
    }
}
