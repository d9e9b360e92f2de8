/*
 * Counts down from six seconds on a label and then runs the action of a Watson answer item. start
 * schedules a task on a background Timer thread that ticks at once and then every second, and it
 * posts each label update to the UI thread. When the count reaches zero, the task executes the
 * item's action through WatsonActionManager and asks the adapter to cancel all timers and refresh.
 * stop cancels the timer, and a cancelled Timer cannot be scheduled again.
 */
package br.com.bb.android.watson;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import java.util.Timer;
import java.util.TimerTask;

public class WatsonRedirectTimer {
    private final Timer timer = new Timer();
    private int TIME = 6000;
    private int DECREASING_TIME = 1000;
    /**
     * Written on the Timer thread and read on the UI thread inside the posted runnable.
     */
    private int remainingTime;

    private TextView mDisplay;
    private WatsonMessageItemFromServer mWatsonMessageItem;
    private WatsonAdapter mAdapter;
    private WatsonAnswerManager mWatsonAnswerManager;

    public WatsonRedirectTimer(final TextView display, WatsonAdapter adapter, final WatsonMessageItemFromServer
            watsonMessageItem, final WatsonAnswerManager watsonAnswerManager) {
        this.mDisplay = display;
        this.mAdapter = adapter;
        this.mWatsonAnswerManager = watsonAnswerManager;
        this.mWatsonMessageItem = watsonMessageItem;
    }

    public void start(final Context context) {
        this.remainingTime = TIME;

        timer.schedule(new TimerTask() {
            public void run() {
                // The first tick runs with no delay, so the label shows 5 at once. The sixth tick,
                // five seconds later, reaches 0 and fires the action.
                remainingTime -= DECREASING_TIME;

                //roda no thread do android o trecho que modifica a UI
                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mDisplay.setText(remainingTime / 1000 + "");
                    }
                });

                // Only the exact value 0 triggers the action, so it fires once even if ticks carry
                // on into negative values.
                if (remainingTime == 0 && context != null) {
                    if (mAdapter != null) {
                        new WatsonActionManager(context, mWatsonAnswerManager, mAdapter).executeAction
                            (mWatsonMessageItem);

                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.cancelAllTimers();
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                    else{
                        // Termina o time se não possui adapter
                        timer.cancel();
                        timer.purge();
                    }
                }
            }
        }, 0, DECREASING_TIME);
    }

    public void stop() {
        timer.cancel();
        timer.purge();
    }
}
