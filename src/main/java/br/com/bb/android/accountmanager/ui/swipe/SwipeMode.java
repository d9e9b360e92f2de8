/*
 * Keeps at most one swiped row in an account list and a countdown after which that row is
 * dismissed. A swipe marks the account on the adapter, posts a toast on the main looper and
 * schedules a SwipeTimerTask on a CountdownTimer. When the task fires, it asks the touch listener
 * to dismiss the row and then notifies the adapter's listeners. A new swipe while a task is
 * pending first runs or cancels that task through cancelTimers. setAdapter must be called before
 * any swipe or click, and setTouchListener before a pending swipe is replaced, a button click or
 * setVisible.
 */
package br.com.bb.android.accountmanager.ui.swipe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.Messages;

import accountlist.AccountListView;
import app.ui.CountdownTimer;
import callbacks2.Controller;
import logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 *
 * This class handle the Actions showed when the AccountList is swiped.
 *
 */
public class SwipeMode implements Controller, View.OnClickListener {
	private SwipeListViewTouchListener listener;
	private CountdownTimer timer;
	private SwipeTimerTask timerTask;
	/**
	 * Copied from currentTime each time a task is scheduled; the task compares it with
	 * adapter.containsAccount before dismissing.
	 */
	private long scheduledTime = -1;
	private long currentTime = -1;
	private AccountListView adapter;
	private int swipedPosition = -1;
	/**
	 * One-based row index: the account is read with getItem(position - 1) and the listener is
	 * given getPosition(account) + 1.
	 */
	private int position;
	private boolean animating;
	/**
	 * A value other than 5000 set through setTimeoutMillis is used by the next swipeWithDelay
	 * only, which then restores 5000.
	 */
	private long timeoutMillis = 5000L;

	/**
	 * Constructor
	 */
	public SwipeMode(Context context) {

	}

	/**
	 * Cancels the timers
	 *
	 * @param checkPendingPosition flag to check pending position
	 */
	public void cancelTimers(boolean checkPendingPosition) {
		//cancels countdown timer 
		if (!checkPendingPosition && timer != null) {
			timer.cancel();
			timer = null;
		}
		
		//cancels countdown timer task
		try {
			if (timerTask != null) {			
				// With the flag set, the pending task runs at once on the caller's thread instead
				// of being dropped; its finally block calls cancelTimers(false), which clears
				// timer and timerTask before control returns here.
				if (checkPendingPosition) {					
					timerTask.run();
				} else { 
					timerTask.cancel();
				
				}
				timerTask = null;		
			}
		} catch (Exception e) {
			// The error is only logged, so the timer below is still cancelled and cleared.
			Logger.error(SwipeMode.class.getSimpleName(), e.getMessage());
		}

		//cancels countdown timer
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Swipes the item on given position
	 * 
	 * @param position item position
	 * @param checkPendingPosition flag to check pending position
	 */
	public void swipeWithDelay(int position, boolean checkPendingPosition) {
		// With setTimeoutMillis(2000), performSwipe gets 2000 and false, so a pending task is
		// cancelled; with the default, it gets 5000 and true, so a pending task is run first.
		if (timeoutMillis != 5000L) {			
			performSwipe(position,  checkPendingPosition, timeoutMillis, false);
			timeoutMillis = 5000L;
		} else {			
			performSwipe(position,  checkPendingPosition, timeoutMillis, true);
		}
	}

	/**
	 * Handles the item swipe execution  
	 * 
	 * @param position item position
	 * @param checkPendingPosition flag to check pending position
	 * @param timeoutMillis timeout for the delay
	 * @param checkPendingpositon flag to check pending position
	 */
	public void performSwipe(final int position, boolean checkPendingPosition, long timeoutMillis, 
			boolean checkPendingpositon) {		

		swipedPosition = position;
		// A swipe is already pending; the old one is resolved before the new row is marked.
		if (timerTask != null && timer != null) {
			// While animating, nothing is changed here and only animating is cleared at the end.
			if (!animating) {
				adapter.resetSelection();
				cancelTimers(checkPendingpositon);
				// The new row is marked on the main looper after half of the listener's animation
				// time.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {			
					@Override
					public void run() {
						adapter.commitChanges();				
						//swiping new item 
						SwipeMode.this.position = (position > adapter
								.getCount() ? adapter.getCount() : position);
						ClientAccount clientAccount = adapter.getItem(SwipeMode.this.position - 1);

						if (clientAccount != null) {					
							adapter.markSwiped(clientAccount);
							if (!adapter.hasSelection()) {
								final ListView listView = adapter
										.getListView();
								if (listView != null) {
									new Handler(Looper.getMainLooper()).post(new Runnable() {

										@Override
										public void run() {
											Toast.makeText(listView
													.getContext(),
													Messages.SWIPE_MESSAGE,
													Toast.LENGTH_SHORT).show();

										}
									});				
								
								}
							
							}
							timerTask = new SwipeTimerTask();
							timer = new CountdownTimer("TIMER_SWIPE");
							scheduledTime = currentTime;
							// This path always waits 5000 ms, whatever timeoutMillis was passed.
							timer.schedule(timerTask, 5000L);	
							animating = false;
						}				

					}
				}, listener.getAnimationTime() / 2);
				return;
			}
		} else {			
			// No swipe is pending, so the row is marked at once and the timeout passed in is used.
			ClientAccount clientAccount = adapter.getItem(position - 1);
			if (clientAccount == null) {
				return;
			}
			adapter.resetSelection();
			adapter.markSwiped(clientAccount);
			this.position = position;
			if (!adapter.hasSelection()) {
				final ListView listView = adapter.getListView();
				if (listView != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {

						@Override
						public void run() {
							Toast.makeText(listView.getContext(), Messages.SWIPE_MESSAGE,
									Toast.LENGTH_SHORT).show();

						}
					});
				}
			}
			// Only this path reports the swipe to the client account listener, as a list holding
			// just this account.
			List<ClientAccount> swipedAccounts = new ArrayList<ClientAccount>();
			swipedAccounts.add(clientAccount);
			if (adapter.getClientAccountListener() != null) {
				adapter.getClientAccountListener().accountSwipedCallback(adapter
						.getData(), swipedAccounts);
			}

			scheduledTime = currentTime;
			timerTask = new SwipeTimerTask();
			timer = new CountdownTimer("TIMER_SWIPE");			
			timer.schedule(timerTask, timeoutMillis);	
		}
		animating = false;
	}

	/**
	 * runs the pending timerTask
	 */
	public void runPendingTask() {
		// Resolves any pending swipe by running its task rather than discarding it.
		cancelTimers(true);
	}

	@Override
	public void clear() {

	}

	@Override
	public void setEnabled(int position, boolean enabled) { 
		
		// The enabled flag is passed on as checkPendingPosition.
		swipeWithDelay(position, enabled);

	}

	@Override
	public void setFocused(int position, boolean focused) {


	}

	@Override
	public void setSelected(int position, boolean selected) {

	}

	@Override
	public void setRange(int position, int state, boolean enabled) {

	}

	@Override
	public int getMode(int position) {
		return -1;
	}

	@Override
	public void onShow() {

	}

	@Override
	public void onHide() {

	}

	@Override
	public void onDismiss() {

	}

	@Override
	public void reset() {

	}

	@Override
	public void setVisible(int position, boolean enabled) {
		// Clears the swiped index and hides the back view; timers and position are left as they
		// are.
		swipedPosition = -1;
		listener.hideBackView();		
	} 
	
	public void setTimeoutMillis(long timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public long getRemainingTime() {
		// Returns -1 when no countdown is active.
		if (timer != null) {
			return timer.getRemainingTime();
		} else { 
			return -1;
		}
	}

	public long getCurrentTime() {
		return currentTime;
	}

	public void setCurrentTime(long currentTime) {
		this.currentTime = currentTime;
	}

	public boolean isAnimating() {
		return animating;
	}

	public void setAnimating(boolean animating) {
		this.animating = animating;
	}

	public void setAdapter(AccountListView adapter) {
		this.adapter = adapter;
	}

	public void setTouchListener(SwipeListViewTouchListener listener) {
		this.listener = listener;
	}

	public void setSwipedPosition(int swipedPosition) {
		this.swipedPosition = swipedPosition;
		// Keeps both indices equal after an outside change.
		this.position = swipedPosition;
	}

	@Override
	public void setVolume(int id, float volume) {

	}   

	@Override
	public void setValues(int[] params) {


	}

	private class SwipeTimerTask extends TimerTask { 

		//Handles the timed execution  during the account swipe
		@Override
		public void run() {			
			try {
				if (adapter != null) {
					// The dismissal goes ahead only when the adapter does not contain
					// scheduledTime.
					if (!adapter.containsAccount(scheduledTime)) {
						ClientAccount clientAccountSelected = new ClientAccount();
						adapter.selectAccount(clientAccountSelected);
						Logger.debugChunked("TIMER", "Timer running");
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								if (listener == null) {
									return;
								}
								// Dismisses the current one-based position; the callback refreshes
								// the list, reports an empty removed list and signals the segment
								// listener when no accounts remain.
								int result = listener.dismiss(position, 
										new Runnable() {
									@Override
									public void run() {										
										ArrayList<ClientAccount> removedAccounts = new ArrayList<ClientAccount>();
										adapter.notifyDataSetChanged();
										if (adapter.getClientAccountListener() != null) {
											adapter.getClientAccountListener().accountRemovedCallback(adapter
													.getData(), removedAccounts);
										}
										if (adapter.getCount() == 0 && adapter.getSegmentListener()  != null ) {
											adapter.getSegmentListener().onEmptyAccountClientList();
										}
									}
								});
								// A result of 0 refreshes the list directly and resets the
								// listener's pending dismisses, with the same empty-list signal.
								if (result == 0) {
									adapter.notifyDataSetChanged();
									listener.resetPendingDismisses();
									if (adapter.getCount() == 0 && adapter.getSegmentListener()  != null ) {
										adapter.getSegmentListener().onEmptyAccountClientList();
									}
								}

							}							
						});		

					}
				}
			} catch (Exception e) {
				Logger.error(SwipeMode.class.getSimpleName(), e.getMessage());
			} finally {		
				// The finally block clears timer and task whether the dismissal was posted,
				// skipped or failed. timer must not be null here, or getLabel throws.
				Logger.debugChunked("SwipeModeTimer", timer.getLabel());
				cancelTimers(false); 
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Only Buttons tagged with a Long other than -1 are handled; the tag is looked up with
		// findAccount.
		if (v != null && v instanceof Button) {
			Object object = v.getTag();
			if (object != null && (object instanceof Long)) {
				final Long l = (Long) object;
				if (l != -1) {
					ClientAccount clientAccount = adapter.findAccount(l);
					if (clientAccount != null) {
						cancelTimers(false);
						// getPosition is zero-based, so an account at index 2 is closed as row 3.
						int position = adapter.getPosition(clientAccount);
						if (!animating) { 
							this.position = (position + 1);
							listener.setIsOpened(position + 1);
							listener.closeAnimate(position + 1, true, new Runnable() {
								//runs the code once the swipe ends 
								@Override
								public void run() {
									new Handler(Looper.getMainLooper()).post(new Runnable() {

										@Override
										public void run() {
											adapter.notifyDataSetChanged();

										}
									});
								}
							});
						} else {
							// While animating, the row is closed without a completion callback and
							// position is not updated.
							listener.closeAnimate(position + 1);
						}
						// The swipe toast is shown only when the adapter reports no changes.
						if (!adapter.hasChanges()) {
							final ListView listView = adapter.getListView();
							if (listView != null) {
								new Handler(Looper.getMainLooper()).post(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(listView.getContext(), Messages.SWIPE_MESSAGE,
												Toast.LENGTH_SHORT).show();

									}
								});
							}
						}
						// For any account that was found, animating is cleared and the adapter's
						// changes are committed, whichever branch ran.
						animating	= false;
						adapter.commitChanges();
					}
				}
			}

		}
	}
}
