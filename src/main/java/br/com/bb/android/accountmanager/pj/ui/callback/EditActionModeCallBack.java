/*
 * Runs the contextual edit mode of the account list: it builds the action bar's counter view,
 * deletes the selected accounts, shows an undo bar and commits the deletion when a timer fires.
 * Selected account identifiers live in mFeaturedItems, and the adapter listener owns the list
 * data, its backup and the database calls. A delete removes the selection from the database and
 * the list, then forceDisplayUndoOnRestoreView schedules a task that drops the backup, notifies
 * the removed-account observers and finishes the mode. onUndo instead writes the backup back and
 * restores the list. cancelTimerAndTask either drops the pending task or runs it at once, so
 * opening a new edit mode commits a deletion still awaiting undo.
 */
package br.com.bb.android.accountmanager.pj.ui.callback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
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

import br.com.bb.android.accountmanager.R;
import br.com.bb.android.accountmanager.pj.ClientAccountPJ;
import br.com.bb.android.accountmanager.pj.ui.AccountManagerAdapterListener;
import br.com.bb.android.accountmanager.ui.UndoBarController;
import br.com.bb.android.accountmanager.ui.util.TimerAccountManager;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * 
 * Classe utilizada para modificações na tela de lista de contas,
 * atrelada ao EDIT_MODE da Lista de contas.
 * Esta classe também gerencia o UndoBar e alguns métodos de state do Adapter, 
 * exemplo métodos de backup e restore da lista de contas.
 * 
 */
public class EditActionModeCallBack implements ActionMode.Callback, UndoBarController.UndoListener {

	/**
	 * Set in onCreateActionMode; exitEditMode finishes it and resets it to null so it is finished
	 * once.
	 */
	private ActionMode mMode;
	private static final String IDENTIFIER_TIMER_EDIT_MODE = "TIMER_EDIT_MODE";
	/**
	 * Selected account identifiers; they drive the counter text and the ids removed on delete.
	 * setSelectedsItem can replace this with a caller's list.
	 */
	private ArrayList<Long> mFeaturedItems = new ArrayList<Long>();
	private TextView mTxtViewCounterFeaturedItems;
	private AccountManagerAdapterListener mAdapterListener;
	/**
	 * Static, so it is shared by every instance: an undo bar shown by one instance is hidden by
	 * another's onCreateActionMode.
	 */
	private static UndoBarController mUndoBarController;
	private View mUndoView;
	private Context mContext;
	private TimerAccountManager mTimer;
	/**
	 * Together with mTimer this marks a pending commit; cancelTimerAndTask nulls both.
	 */
	private TimerTask mTask;
	/**
	 * Built in forceDisplayUndoOnRestoreView and reused by restoreUndoBar, so a rebuilt undo bar
	 * shows the same count.
	 */
	private String mMessageUndo;
	
    public EditActionModeCallBack(Context context, AccountManagerAdapterListener adapterListener) {
		this.mAdapterListener = adapterListener;
		this.mContext = context;
	}

	//Método não utilizado, mas de assinatura obrigatória.
	@Override
	public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		return true;
	}

	@Override
    public void onDestroyActionMode(ActionMode mode) {
		mAdapterListener.setEditMode(false);
		// Swipe mode goes back to 1, the value forceDisplayUndoOnRestoreView changes to 2 while an
		// undo is pending.
		mAdapterListener.setSwipeMode(1);
		notifyEmptyListObserver();
		if(mUndoView != null){
			mUndoView.setVisibility(View.GONE);
		}
    }
	
	public boolean timerIsRunning(){
		return (mTask != null && mTimer != null);
	}
	
	public long timerRemainingTime(){
		// Returns -1 when no timer is scheduled.
		return (mTimer != null ? mTimer.remainingTime() : -1);
	}
	
	@Override
	public boolean onCreateActionMode(ActionMode mode, Menu menu) {
		
		// Passing true runs any pending task now, so a deletion still waiting for undo is
		// committed before the new session starts.
		cancelTimerAndTask(true);
		if(mUndoBarController != null){
			mUndoBarController.hideUndoBar(true);
		}
		
		MenuInflater inflater = mode.getMenuInflater();
		
		LinearLayout customView = new LinearLayout(mContext);
		customView.setOrientation(LinearLayout.HORIZONTAL);
		customView.setGravity(Gravity.CENTER_VERTICAL);
		ViewGroup.LayoutParams customViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.MATCH_PARENT);
		customView.setLayoutParams(customViewParams);

		TypedArray styledAttributes = mContext.getTheme().obtainStyledAttributes(
		        new int[] { android.R.attr.actionBarSize });
		// The theme's action bar height; the separator below is 1dp wide and half this height.
		int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
		styledAttributes.recycle(); 

		int _15dp = (int) AndroidUtil.convertDipToPixel(15, mContext);
		int _1dp = (int) AndroidUtil.convertDipToPixel(1, mContext);
		View customViewSeparator = new View(mContext);
		ViewGroup.LayoutParams customViewSeparatorParams = 
				new ViewGroup.LayoutParams(_1dp, mActionBarSize / 2);
		customViewSeparator.setLayoutParams(customViewSeparatorParams);
		customViewSeparator.setBackgroundColor(Color.parseColor("#4d4d4d"));

		mTxtViewCounterFeaturedItems = new TextView(mContext);
		mTxtViewCounterFeaturedItems.setPadding(_15dp, 0, _15dp, 0);
		mTxtViewCounterFeaturedItems.setGravity(Gravity.CENTER_VERTICAL);
		mTxtViewCounterFeaturedItems.setTextColor(Color.parseColor("#4d4d4d"));
		mTxtViewCounterFeaturedItems.setTextSize(18);
		// Does nothing while the selection is empty, so the counter text starts blank rather than
		// "0".
		updateCounter(mFeaturedItems);

		customView.addView(customViewSeparator);
		customView.addView(mTxtViewCounterFeaturedItems);
		
		customView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

			@Override
			public void onViewDetachedFromWindow(View view) {
				// Runs when the custom view leaves the window as the mode closes: the selection,
				// backup and divider height are reset and the list is redrawn.
				mAdapterListener.setEditMode(false);
				if (mFeaturedItems != null && mFeaturedItems.size() > 0) {
					mFeaturedItems.clear();
				}
				mAdapterListener.setDividerHeight(0);
				mAdapterListener.clearSelectedItem();
				mAdapterListener.clearListClientAccountBackup();
				mAdapterListener.setEditMode(false);
				mAdapterListener.notifyDataSetChanged();
			}
			
			@Override
			public void onViewAttachedToWindow(View v) {}
		});
		
		mode.setCustomView(customView);
		inflater.inflate(R.layout.edit_menu, menu);
		
		// Overrides the title of the first item inflated from the menu resource.
		if(menu != null && menu.getItem(0) != null){
			menu.getItem(0).setTitle(mContext.getString(R.string.accm_label_delete));
		}
		
		mMode = mode;
		return true;
	}

	public void forceDisplayUndoOnRestoreView(long milisecondsTimer, int counterItemsDeletion){
		
		// Passing false drops an earlier pending task without running it.
		cancelTimerAndTask(false);
			
		// mUndoView must have been given through setUndoView before this call.
		mUndoView.setVisibility(View.VISIBLE);
		mUndoBarController = new UndoBarController(mUndoView, this);
		// With 1 item the text is "1 " plus the singular string; with 3 items it is "3 " plus the
		// plural string.
		mMessageUndo = (counterItemsDeletion == 1 ? "1 " + mContext.getString(R.string.accm_message_undo_1) : counterItemsDeletion + " " + mContext.getString(R.string.accm_message_undo_2));
		//Force the visibility of the Undobar.
		mUndoBarController.showUndoBar(true, mMessageUndo, null);
		
		mTask = new TimerTask(){

			@Override
			public void run() {
				// Off the main thread the task reposts itself to the main looper and returns; the
				// posted copy runs only if mTask still refers to this task, so a cancel or
				// replacement in between drops it.
				if (Looper.myLooper() != Looper.getMainLooper()) {
					final TimerTask task = this;
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (mTask == task) {
								task.run();
							}
						}
					});
					return;
				}

				mAdapterListener.setUndoIsVisible(false);
				
				BBLog.d("TIMER", "Timer running");
				// The clone is taken before the backup is cleared, because the observers receive
				// the removed accounts afterwards.
				ArrayList<ClientAccountPJ> cloneBackup = mAdapterListener.cloneBackupListClientAccount();
				mFeaturedItems.clear();
				mAdapterListener.clearListClientAccountBackup();
				mUndoBarController.hideUndoBar(false);
				// Cancels this task and nulls both fields so timerIsRunning reports false before
				// the observers run.
				cancelTimerAndTask(false);

				if(mAdapterListener.getAccountRemovedObservers() != null){
					mAdapterListener.getAccountRemovedObservers().accountRemovedCallback(mAdapterListener.getData(), cloneBackup);
				}
				exitEditMode();
			}
			
		};
		mTimer = new TimerAccountManager(IDENTIFIER_TIMER_EDIT_MODE);
		mTimer.schedule(mTask, milisecondsTimer);
		// Swipe mode 2 stays set while the undo window is open; onDestroyActionMode sets it back
		// to 1.
		mAdapterListener.setSwipeMode(2);
	}
	
	private void exitEditMode(){
		// Only an Activity context can post to the UI thread here; with any other context the mode
		// stays open.
		if(mContext != null && mContext instanceof Activity){
			((Activity)mContext).runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(mMode != null){
						mMode.finish();
						mMode = null;
					}
					if(mUndoView != null){
						mUndoView.setVisibility(View.GONE);
					}
				}
			});
		}
	}
	
	private void notifyEmptyListObserver(){
		// Tells the list listener only when the adapter has no rows left.
		if(mAdapterListener.getCount() == 0 && mAdapterListener.getAccountManagerListListener() != null){
			mAdapterListener.getAccountManagerListListener().onEmptyAccountClientList();
		}
	}
	
	@Override
	public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

		if (item.getItemId() == R.id.menu_delete) {
			
			// Order matters: the selected accounts are backed up between the two refresh calls,
			// before the database removal and the in-memory removal below.
			mAdapterListener.refreshListClientAccountWithoutBackup(true);
			//Realiza o Backup das contas selecionadas para exclusão.
			mAdapterListener.backupListClientAccountWithFeaturedItems();
			
			//Retorna para a lista sem backup
			mAdapterListener.refreshListClientAccountWithoutBackup(false);

			// A failed database removal only shows a toast; the accounts are still removed from
			// the list and the undo bar shown.
			if(!mAdapterListener.removeFromDataBaseTheBackupList()){
				final ListView listView = mAdapterListener.getListView();
				if(listView != null)
				{
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						
						@Override
						public void run() {
							Toast.makeText(listView.getContext(),
									R.string.accm_not_possible_undo_operation,
									Toast.LENGTH_SHORT).show();		
						}
					});
				}
			}

			mAdapterListener.removeClientAccountWithIdentifier(mFeaturedItems);
			mAdapterListener.clearSelectedItem();

			mAdapterListener.setUndoIsVisible(true);
			mAdapterListener.notifyDataSetChanged();
			mAdapterListener.notifyDataSetInvalidated();
			mAdapterListener.setEditMode(false);
			// mFeaturedItems still holds the selected ids here, so 3 selected accounts give a "3
			// ..." message and a 5000 ms undo window.
			forceDisplayUndoOnRestoreView(5000, mFeaturedItems.size());
			
		}
		return false;
	}

	public ClientAccountPJ getSelectedItemWithIdentifier(long identifier){
		ClientAccountPJ account = null;
		// -1 means no identifier; null is returned when the identifier is not among the selected
		// ones.
		if(identifier != -1){
			if(mFeaturedItems.contains(Long.valueOf(identifier))){
				account = mAdapterListener.getClientAccountWithIdentifier(identifier);
			}
		}
		return account;
	}
	
	public int sizeSelectedIdentifierAccount(){
		return mFeaturedItems.size();
	}
	
	public void removeSelectedIdentifierAccount(long identifierAccount){
		// Boxing to Long selects remove(Object); a raw long would widen to nothing and an int
		// would remove by index.
		mFeaturedItems.remove(Long.valueOf(identifierAccount));
	}
	
	public void clearSelectedIdentifierAccount(){
		if(mFeaturedItems.size() > 0){
			mFeaturedItems.clear();
		}
	}
	
	public void addSelectedIdentifierAccount(long identifierAccount){
		if(!mFeaturedItems.contains(identifierAccount)){
			mFeaturedItems.add(Long.valueOf(identifierAccount));
		}
	}
	
	public void setSelectedsItem(ArrayList<Long> mSelectedsItem) {
		// Keeps the caller's list itself, so later clear() calls here also empty that list.
		this.mFeaturedItems = mSelectedsItem;
	}
	
	public AccountManagerAdapterListener getAdapterListener() {
		return mAdapterListener;
	}

	public void setAdapterListener(AccountManagerAdapterListener adapterListener) {
		this.mAdapterListener = adapterListener;
	}

	@Override
	public void onUndo(Parcelable token) {
		
		mAdapterListener.forceHideToastUndoSwipe();
		// The pending task is cancelled, not run, so the deletion is never committed to the
		// observers.
		cancelTimerAndTask(false);

		// Writes the backed-up accounts back to the database; on failure only a toast is shown and
		// the list is restored anyway.
		if(!mAdapterListener.addBackupListToDataBase()){
			final ListView listView = mAdapterListener.getListView();
			if(listView != null)
			{
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					
					@Override
					public void run() {
						Toast.makeText(listView.getContext(),
								R.string.accm_not_possible_undo_operation,
								Toast.LENGTH_SHORT).show();		
					}
				});
			}
		}
		mFeaturedItems.clear();
		mAdapterListener.setUndoIsVisible(false);
		mAdapterListener.restoreBackupListClientAccount();
		mAdapterListener.notifyDataSetChanged();
		mAdapterListener.notifyDataSetInvalidated();
		// Assumes the undo bar controller still exists, as set by forceDisplayUndoOnRestoreView or
		// restoreUndoBar.
		mUndoBarController.hideUndoBar(true);
		mUndoBarController = null;
		
		exitEditMode();
	}
	
	/**
	 * Esconde o UndoBar, caso exista, e força a execução imediata
	 * da tarefa pendente do timer.
	 */
	public void forceHideToastUndo(){
		cancelTimerAndTask(true);
		if(mUndoBarController != null){
			mUndoBarController.hideUndoBar(true);
			mUndoBarController = null;
		}
	}
	
	public View getUndoView() {
		return mUndoView;
	}

	public void setUndoView(View mUndoView) {
		this.mUndoView = mUndoView;
	}
	
	public void onSaveInstanceState(Bundle outState){
		// Undo bar state is saved and restored only while an undo bar controller exists.
		if(mUndoBarController != null){
			mUndoBarController.onSaveInstanceState(outState);
		}
	}
	
	public void onRestoreInstanceState(Bundle savedInstanceState){
		if(mUndoBarController != null){
			mUndoBarController.onRestoreInstanceState(savedInstanceState);
		}
	}
	
	
	/**
	 * 
	 * Cancela o timer e a tarefa pendente.
	 * 
	 * @param forceExecution Se true a tarefa será executada mesmo com o timer cancelado.
	 */
	public void cancelTimerAndTask(boolean forceExecution){
		
    	// When not forcing, the timer is cancelled first so it cannot fire the task while it is
    	// being cancelled; when forcing, the timer stays set until after the run so the task body
    	// can still read mTimer.
    	if(!forceExecution){
    		if(mTimer != null){
    			mTimer.cancel();
    			mTimer = null;
    		}
    	}
    	
		try {
	    	if(mTask != null){
	    		if(forceExecution){
	    			// Runs on the caller's thread; exceptions from the task are swallowed by the
	    			// catch below.
	    			mTask.run();
	    		}
	    		else{
	    			mTask.cancel();
	    		}
	    		mTask = null;
	    	}
		} catch (Exception e) {}

		// Whatever branch was taken, the timer is released at the end.
		if(mTimer != null){
			mTimer.cancel();
			mTimer = null;
		}
		
		
	}
	
	public void restoreUndoBar(){
		
		cancelTimerAndTask(false);
		mAdapterListener.forceHideToastUndoSwipe();
		
		// Rebuilds the undo bar after the view is restored, reusing mMessageUndo from the original
		// delete.
		mUndoBarController = new UndoBarController(mAdapterListener.getUndoBar(), 
				EditActionModeCallBack.this);
		//Force the visibility of the Undobar.
		mUndoBarController.showUndoBar(true, mMessageUndo, null);
		
		//No estado de undo é preciso refazer o backup da lista atual.
		mAdapterListener.backupListClientAccount();
		
        mAdapterListener.removeClientAccountWithIdentifier(mFeaturedItems);
        
        mAdapterListener.notifyDataSetChanged();
        mAdapterListener.notifyDataSetInvalidated();
        
		// This task only clears the selection and backup; it does not notify removed-account
		// observers or finish the mode.
		mTask = new TimerTask(){

			@Override
			public void run() {
				
				mAdapterListener.setUndoIsVisible(false);
				mFeaturedItems.clear();
				mAdapterListener.clearListClientAccountBackup();
				
				// mTimer is still set here because cancelTimerAndTask nulls it only on the next
				// line.
				BBLog.d("EditModeTimer", mTimer.getIdentifier());

				cancelTimerAndTask(false);
			}
			
		};

		mTimer = new TimerAccountManager(IDENTIFIER_TIMER_EDIT_MODE);
		
		// The same 5000 ms undo window used after a delete.
		mTimer.schedule(mTask, 5000);
		
	}
	
	public void updateCounterWithListInteger(ArrayList<Integer> featuredIds){
		
		// Converts each Integer to Long, so [4, 9] becomes [4L, 9L]; null or empty input is
		// ignored.
		if(featuredIds != null && featuredIds.size() > 0){
			
			ArrayList<Long> _featuredIds = new ArrayList<Long>(featuredIds.size());

			for (Integer i: featuredIds) {
				Long l = i.longValue();
				_featuredIds.add(l);
			}
			
			updateCounter(_featuredIds);
		}
		
	}
	
	public void updateCounter(ArrayList<Long> featuredIds){
		// Null or empty input leaves both the selection and the counter text unchanged.
		if(featuredIds != null && featuredIds.size() > 0){
			// Copying a list onto itself would empty it after clear().
			if(featuredIds != this.mFeaturedItems){
				this.mFeaturedItems.clear();
				this.mFeaturedItems.addAll(featuredIds);
			}
			// The TextView is created in onCreateActionMode, so this must not run before the mode
			// is created.
			mTxtViewCounterFeaturedItems.setText(""+mFeaturedItems.size());
		}
	}
}
