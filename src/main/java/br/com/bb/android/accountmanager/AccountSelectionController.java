/*
 * Drives the multi-select removal of accounts in an AccountListView through an ActionMode and a
 * timed banner. Choosing the remove item removes the selected ids from the adapter, and
 * startEditMode shows a MessageBanner with the count and schedules a CountdownTimer task. When
 * that task fires, it commits the removal, calls the adapter's listeners and calls saveValue for
 * each removed account. The banner's action, onAction, instead cancels the task and reloads the
 * adapter. timer, timerTask, selectedIds and the static activeBar are shared by these paths;
 * setAnchorView must precede startEditMode, and onCreateActionMode a non-empty setSelectedIds.
 */
package br.com.bb.android.accountmanager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import accountlist.AccountListView;
import accountlist.MessageBanner;
import app.secure.store.SecureValueStore;
import app.ui.CountdownTimer;
import br.com.bb.android.api.utils.AndroidUtil;
import logging.Logger;

import java.util.ArrayList;
import java.util.TimerTask;

public class AccountSelectionController implements
		ActionMode.Callback, MessageBanner.ActionListener{

	/**
	 * Pending countdown task. postedToMainLooper compares against it, so clearing or replacing it
	 * stops a task already posted to the main thread.
	 */
	private TimerTask timerTask;

	private CountdownTimer timer;

	private AccountListView adapter;

	protected ActionMode actionMode;

	private Context context;

	private View anchorView;

	private ArrayList<Long> selectedIds = new ArrayList<Long>();

	private TextView countView;

	private String countText;

	/**
	 * Static, so one banner is shared by every instance of the controller.
	 */
	private static MessageBanner activeBar;

	public AccountSelectionController(final Context context, final AccountListView adapter){
		this.adapter = adapter;
		this.context = context;
	}

	/**
	 * A countdown task that fires on the timer thread runs again on the main looper, while it is
	 * still the pending task.
	 */
	private boolean postedToMainLooper(final TimerTask task) {
		// On the main thread the caller runs its body directly; otherwise the task re-posts itself
		// and the caller returns at once.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			return false;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (timerTask == task) {
					task.run();
				}
			}
		});
		return true;
	}

	private void hideActionMode() {
		// Posted to the main looper, where the timer task that reaches this runs as well.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (actionMode != null) {
					actionMode.finish();
					actionMode = null;
				}

				if (anchorView != null) {
					anchorView.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public void onAction(final Parcelable actionData) {

		adapter.refresh();
		// Passing false drops the pending task without running it, so the commit, listener
		// callbacks and store writes of startEditMode's task never happen.
		cancelTimer(false);

		if (!adapter.hasChanges()) {

			final ListView listView = adapter.getListView();

			if (listView != null) {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(listView.getContext(), StringIds.toastMessage, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

		selectedIds.clear();

		adapter.setSwipeMode(false);
		adapter.reload();
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();
		activeBar.hide(true);
		activeBar = null;

		hideActionMode();
	}

	public void cancelTimer(boolean run){
		// With run false, the timer is stopped before the task is touched. With run true, the task
		// runs first, and when it runs on the main thread its own cancelTimer(false) call has
		// already cleared both fields by the time this call resumes.
		if(!run && timer != null)
		{
			timer.cancel();
			timer = null;
		}

		try {
			if(timerTask != null){

				if(run){
					timerTask.run();
				}else{
					timerTask.cancel();
				}

				timerTask = null;
			}
		} catch (Exception e) {
			String className = AccountSelectionController.class.getSimpleName();
			Logger.error(className, e.getMessage());
		}

		if(timer != null){
			timer.cancel();
			timer = null;
		}
	}

	public void clearSelection(){
		if(selectedIds.size() > 0){
			selectedIds.clear();
		}
	}

	public void startEditMode(long delay, int selectedItems){

		// Any earlier pending task is cancelled without running before the new banner and task
		// replace it.
		cancelTimer(false);
		this.anchorView.setVisibility(View.VISIBLE);
		this.activeBar = new MessageBanner(anchorView, this);

		// The banner text joins the count with a string resource; for example, 3 selected items
		// give "3 " followed by the plural label.
		if(selectedItems == 1){
			countText = "1 " + context.getString(StringIds.countLabelSingular);
		}else{
			countText = selectedItems + " " + context.getString(StringIds.countLabelPlural);
		}

		activeBar.show(true, countText, null);

		timerTask = new TimerTask() {

			@Override
			public void run() {
				if (postedToMainLooper(this)) {
					return;
				}

				adapter.setSwipeMode(false);
				Logger.debugChunked("TIMER", "Timer running");

				// Captured before commitChanges and the clearing of selectedIds, so the callback
				// and store writes below still see the removed accounts.
				final ArrayList<ClientAccount> accounts = adapter.getSelectedAccounts();
				selectedIds.clear();
				adapter.commitChanges();
				if (activeBar != null) {
					activeBar.hide(false);
				}
				cancelTimer(false);

				if (adapter.getCount() == 0
						&& adapter.getSegmentListener() != null) {

					// The empty-list callback is posted to the main looper only when no rows are
					// left after the commit.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							adapter.getSegmentListener().onEmptyAccountClientList();
						}
					});
				}

				if(adapter.getClientAccountListener() != null){
					adapter.getClientAccountListener().accountRemovedCallback(adapter.getData(), accounts);
				}

				for (ClientAccount account : accounts) {
					SecureValueStore.getInstance(context).saveValue(context, account.getClientBranch(),
							account.getAccountNumber(), String.valueOf(account.getHolder()));
				}

				hideActionMode();
			}
		};

		timer = new CountdownTimer("TIMER_EDIT_MODE");
		timer.schedule(timerTask, delay);

		adapter.removeAt(2);
	}

	public void dismissBar(){

		if(activeBar != null){
			activeBar.hide(true);
			activeBar = null;
		}

		// Running rather than cancelling the task commits the removal now instead of waiting for
		// the countdown.
		cancelTimer(true);
	}

	/**
	 * Rebuilds the banner on adapter.getBannerView() with the last countText and removes
	 * selectedIds again. It then schedules a task that only commits, without the listener
	 * callbacks or store writes of startEditMode's task.
	 */
	public void restoreEditMode(){

		cancelTimer(false);
		adapter.refresh();

		activeBar = new MessageBanner(adapter.getBannerView(), this);
		activeBar.show(true, countText, null);

		adapter.clearAll();
		adapter.removeAccounts(selectedIds);
		adapter.notifyDataSetChanged();
		adapter.notifyDataSetInvalidated();

		timerTask = new TimerTask() {
			@Override
			public void run() {
				if (postedToMainLooper(this)) {
					return;
				}
				adapter.setSwipeMode(false);
				selectedIds.clear();
				adapter.commitChanges();
				// Logged before cancelTimer(false), which sets timer to null.
				Logger.debugChunked("EditModeTimer", timer.getLabel());
				cancelTimer(false);
			}
		};

		timer = new CountdownTimer("TIMER_EDIT_MODE");
		timer.schedule(timerTask, 5000);
	}

	public void setAnchorView(View anchorView) {
		this.anchorView = anchorView;
	}

	@Override
	public boolean onActionItemClicked(final ActionMode mode, final MenuItem item) {

		if (item.getItemId() == ViewIds.removeItem) {

			// Kept so hideActionMode can finish this mode once the removal is committed or undone.
			actionMode = mode;
			// Swipe is enabled only for the collapseAll call and disabled again right after it.
			adapter.setSwipeEnabled(true);
			adapter.collapseAll();
			adapter.setSwipeEnabled(false);

			if (!adapter.isEditMode()) {
				final ListView listView = adapter.getListView();
				if (listView != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(listView.getContext(), StringIds.toastMessage, Toast.LENGTH_SHORT).show();
						}
					});

				}
			}

			adapter.removeAccounts(selectedIds);
			adapter.clearSelection();
			adapter.setSwipeMode(true);
			adapter.notifyDataSetChanged();
			adapter.notifyDataSetInvalidated();
			adapter.setEditMode(false);

			// The size of selectedIds picks the singular or plural label, and 5000 is the
			// countdown delay.
			startEditMode(5000, selectedIds.size());
		}

		// Returns false even when the remove item was handled.
		return false;
	}

	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {

		// A pending removal from an earlier selection is committed before a new action mode
		// starts.
		cancelTimer(true);

		if (activeBar != null) {
			activeBar.hide(true);
		}

		MenuInflater inflater = mode.getMenuInflater();

		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		layout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Default Action Bar Style
		TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.actionBarSize });

		int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
		styledAttributes.recycle();

		int paddingSpacing = (int) AndroidUtil.convertDipToPixel(15, context);
		int borderLineSpacing = (int) AndroidUtil.convertDipToPixel(1, context);

		// Line separator
		View borderLine = new View(context);
		// The line is 1 dp wide and half the theme's action bar size tall; for example, a 112 px
		// bar gives a 56 px line, and a missing attribute gives 0.
		borderLine.setLayoutParams(new ViewGroup.LayoutParams(borderLineSpacing,
				(mActionBarSize / 2)));
		borderLine.setBackgroundColor(Color.parseColor("#4d4d4d"));

		countView = new TextView(context);
		countView.setPadding(paddingSpacing, 0, paddingSpacing, 0);
		countView.setGravity(Gravity.CENTER_VERTICAL);

		countView.setTextColor(Color.parseColor("#4d4d4d"));
		countView.setTextSize(18);

		// Sets the selected item.
		setSelectedIds(selectedIds);

		layout.addView(borderLine);
		layout.addView(countView);

		// Cleans the adapter actions after the action mode is destroyed.
		layout.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewDetachedFromWindow(View v) {
				adapter.setEditMode(false);

				if (selectedIds != null && selectedIds.size() > 0) {
					selectedIds.clear();
				}

				adapter.setSelectedCount(0);
				adapter.clearSelection();
				adapter.commitChanges();
				adapter.setEditMode(false);
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onViewAttachedToWindow(View v) {

			}
		});

		mode.setCustomView(layout);

		inflater.inflate(MenuIds.selectionMenu, menu);

		// Only the first menu item's title is replaced with the string resource.
		if (menu != null && menu.getItem(0) != null) {
			menu.getItem(0).setTitle(context.getString(StringIds.removeTitle));
		}

		return true;
	}

	@Override
	public void onDestroyActionMode(ActionMode mode) {

		adapter.setEditMode(false);
		adapter.removeAt(1);
	}

	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return true;
	}

	public boolean isTimerActive(){
		// True only while both a task and a timer are set; cancelTimer clears both.
		return timerTask != null && timer != null;
	}

	public long getRemainingTime(){

		if(timer != null){
			return timer.getRemainingTime();
		}

		// -1 means no countdown is running.
		return -1;
	}

	public void setSelectedIds(final ArrayList<Long> selectedIds) {

		if(selectedIds != null && selectedIds.size() > 0){
			// The input is copied before this.selectedIds is cleared, because onCreateActionMode
			// passes this same list; without the copy the selection would be emptied. A null or
			// empty input leaves both the selection and the count text unchanged.
			final ArrayList<Long> ids = new ArrayList<Long>(selectedIds);
			this.selectedIds.clear();
			this.selectedIds.addAll(ids);
			countView.setText("" + this.selectedIds.size());
		}
	}

	public void setSelectedIntIds(final ArrayList<Integer> selectedIds) {

		if(selectedIds != null && selectedIds.size() > 0){

			ArrayList<Long> longIds = new ArrayList<Long>(selectedIds.size());

			for (Integer id : selectedIds) {
				// Widens each int id to long so the list can go through setSelectedIds.
				longIds.add(id.longValue());
			}

			setSelectedIds(longIds);
		}
	}
}
