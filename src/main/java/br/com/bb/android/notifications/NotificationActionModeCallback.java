/*
 * Drives the contextual action bar used while notifications are selected. It inflates select all,
 * read all and delete items, and shows a selection counter as its custom view. It tints the status
 * bar on Lollipop and later and restores the saved colour on exit. Button presses are forwarded to
 * NotificationActionModeInterface. Closing the mode in any way ends with onCancelPressed.
 */
package br.com.bb.android.notifications;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import androidx.appcompat.view.ActionMode;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class NotificationActionModeCallback implements ActionMode.Callback {

	private NotificationActionModeInterface mNotificationActionModeInterface;

	private TextView mTextView;

	/**
	 * Held weakly so the action mode does not keep the activity alive.
	 */
	private WeakReference<Activity> mActivity;

	private ActionMode mActionmode;

	/**
	 * Saved in onCreateActionMode so onDestroyActionMode can put the original colour back.
	 */
	private int mStatusBarColor;

	public NotificationActionModeCallback(Activity pActivity, 
			NotificationActionModeInterface pNotificationActionModeInterface) {
		super();
		mActivity = new WeakReference<Activity>(pActivity);
		mNotificationActionModeInterface = pNotificationActionModeInterface; 
	}

	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		
		boolean consumed = true;

		// Read all and delete close the mode after acting, which then triggers onDestroyActionMode
		// and onCancelPressed, while select all leaves it open. Unknown ids return false so other
		// handlers can take them.
		switch (item.getItemId()) {
			case br.com.bb.android.R.id.action_read_all:
				mNotificationActionModeInterface.onReadAllPressed();
				mode.finish();
				break;
			case br.com.bb.android.R.id.action_delete:
				mNotificationActionModeInterface.onDeletePressed();
				mode.finish();
				break;
			case br.com.bb.android.R.id.action_select_all:
				mNotificationActionModeInterface.onSelectAllPressed();
				break;
			default:
				consumed = false;

				break;
		}

		return consumed;
	}

	@SuppressLint("NewApi")
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {

		mActionmode = mode;

		// The counter starts at "1", so the mode is expected to open with one item selected.
		mode.setCustomView(getCountTextView());

		MenuInflater inflater = mode.getMenuInflater();
		// Items appear in inflation order: select all, read all, delete.
		inflater.inflate(br.com.bb.android.R.menu.select_all_menu_item, menu);
		inflater.inflate(br.com.bb.android.R.menu.read_all_menu_item, menu);
		inflater.inflate(br.com.bb.android.R.menu.delete_menu_item, menu);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			mStatusBarColor = mActivity.get().getWindow().getStatusBarColor();
			mActivity.get().getWindow().setStatusBarColor(mActivity.get().getResources().
				getColor(R.color.action_menu_android_bar_color));
		}

		return true;
	}

	/**
	 * Returning false tells the framework the menu was not changed.
	 */
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return false;
	}

	private TextView getCountTextView() {

		// If the activity has been collected, any previously built view is returned, which is null
		// if none was made.
		if (mActivity.get() == null)
			return mTextView;

		if (mTextView == null) {

			mTextView = new TextView(mActivity.get());
			mTextView.setTextColor(mActivity.get().getResources().getColor(R.color.white));
			mTextView.setTextSize(18);
			mTextView.setText("1");

		}

		return mTextView;
	}

	@SuppressLint("NewApi")
	@Override
	public void onDestroyActionMode(ActionMode mode) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			mActivity.get().getWindow().setStatusBarColor(mStatusBarColor);
		}
		// Called on every exit, including after read all or delete have already been handled.
		if (null != mNotificationActionModeInterface)
			mNotificationActionModeInterface.onCancelPressed();

	}

	/**
	 * Needs onCreateActionMode to have built the counter view first.
	 */
	public void updateCount(int pCount) {
		mTextView.setText(pCount + "");
	}

	public void finishActionMode() {

		// Valid only after onCreateActionMode has stored the mode.
		this.mActionmode.finish();

	}
}
