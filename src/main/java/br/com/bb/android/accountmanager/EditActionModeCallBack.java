/*
 * Drives the contextual edit mode of the account list. It keeps the database ids of the selected
 * accounts and shows their count in the action mode's custom view. On delete it removes those
 * accounts from the database and from memory, then shows an undo bar for five seconds. A TimerTask
 * held in mTask and scheduled on mTimer makes the deletion final when that window ends, while
 * onUndo cancels it and puts the backup list back. Most list state lives in the
 * AccountManagerAdapterListener, which is called in a set order: backup, remove, then notify the
 * adapter.
 */
package br.com.bb.android.accountmanager;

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
import android.view.View.OnAttachStateChangeListener;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener;
import br.com.bb.android.accountmanager.ui.UndoBarController;
import br.com.bb.android.accountmanager.ui.util.TimerAccountManager;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.biometry.BiometryFacade;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * EditActionModeCallBack This class is responsible to execute the undo
 */
public class EditActionModeCallBack implements ActionMode.Callback,
        UndoBarController.UndoListener
{

    /**
     * Set only when the delete item is clicked; exitEditMode finishes this mode and clears it.
     */
    protected ActionMode mMode;

    /**
     * Database ids of the selected accounts; addSelectedIdentifierAccount skips ids already
     * present, but setSelectedsItem can replace the whole list.
     */
    private ArrayList<Long> mFeaturedItems = new ArrayList<Long>();

    private TextView mTxtViewCounterFeaturedItems;

    private Context mContext;

    private View mUndoView;

    /**
     * The pending task that makes a deletion final; timerIsRunning treats edit mode as having a
     * pending deletion only while both this and mTimer are set.
     */
    private TimerTask mTask;

    private TimerAccountManager mTimer;

    private static final String IDENTIFIER_TIMER_EDIT_MODE = "TIMER_EDIT_MODE";

    private AccountManagerAdapterListener mAdapterListener;

    /**
     * Static, so a single controller is shared by every instance of this callback and outlives any
     * one of them while the class stays loaded.
     */
    private static UndoBarController mUndoBarController;

    /**
     * Kept so restoreUndoBar can show the same text again after the bar is rebuilt.
     */
    private String mMessageUndo;

    public EditActionModeCallBack(Context context,
            AccountManagerAdapterListener listener)
    {
        this.mAdapterListener = listener;
        this.mContext = context;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Swipe mode goes back to 1 here, while forceDisplayUndoOnRestoreView sets it to 2 during
        // the undo window.
        mAdapterListener.setEditMode(false);
        mAdapterListener.setSwipeMode(1);
    }

    public boolean timerIsRunning(){
        return mTask != null && mTimer != null;
    }

    public long timerRemainingTime(){
        // Returns -1 when no timer is scheduled, so callers can tell that case apart from a real
        // remaining time.
        return mTimer != null ? mTimer.remainingTime() : -1;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // Passing true runs any pending finalization task at once instead of dropping it, so a
        // deletion still in its undo window becomes final before a new selection starts.
        cancelTimerAndTask(true);

        if (mUndoBarController != null) {
            mUndoBarController.hideUndoBar(true);
        }

        final MenuInflater inflater = mode.getMenuInflater();

        LinearLayout customView = new LinearLayout(mContext);

        customView.setOrientation(LinearLayout.HORIZONTAL);

        customView.setGravity(Gravity.CENTER_VERTICAL);

        ViewGroup.LayoutParams customViewParams =
                new ViewGroup.LayoutParams(GridView.LayoutParams.FILL_PARENT,
                        GridView.LayoutParams.FILL_PARENT);

        customView.setLayoutParams(customViewParams);

        TypedArray actionbarSizeTypedArray =
                mContext.getTheme().obtainStyledAttributes(new int[] {
                android.R.attr.actionBarSize
        });

        // Falls back to 0 when the theme has no action bar size, which gives the separator no
        // height.
        int actionBarSize =
                (int) actionbarSizeTypedArray.getDimension(0, 0);

        actionbarSizeTypedArray.recycle();

        int _15dp = (int) AndroidUtil.convertDipToPixel(15,
                mContext);

        int _1dp = (int) AndroidUtil.convertDipToPixel(1,
                mContext);

        View separator = new View(mContext);

        // The separator is one unit wide and half the action bar tall; for example, a 112 px
        // action bar gives a 56 px separator.
        ViewGroup.LayoutParams horizontalRuleParams =
                new ViewGroup.LayoutParams(_1dp, actionBarSize / 2);

        separator.setLayoutParams(horizontalRuleParams);

        separator.setBackgroundColor(Color.parseColor("#4d4d4d"));

        mTxtViewCounterFeaturedItems = new TextView(mContext);

        mTxtViewCounterFeaturedItems.setPadding(_15dp, 0, _15dp, 0);
        mTxtViewCounterFeaturedItems.setGravity(Gravity.CENTER_VERTICAL);
        mTxtViewCounterFeaturedItems.setTextColor(Color.parseColor("#4d4d4d"));
        mTxtViewCounterFeaturedItems.setTextSize(18);

        // Fills the new counter view with the ids already selected. This works on the live list
        // because updateCounter copies its argument before clearing mFeaturedItems.
        updateCounter(mFeaturedItems);

        customView.addView(separator);
        customView.addView(mTxtViewCounterFeaturedItems);

        customView
                .addOnAttachStateChangeListener(new OnAttachStateChangeListener()
                {

                    @Override
                    public void onViewDetachedFromWindow(View arg0) {
                        // Runs when the action mode's view leaves the window, which is when the
                        // mode ends, so the selection, divider, selected item and backup list are
                        // all reset and the adapter is redrawn.
                        mAdapterListener.setEditMode(false);
                        if (mFeaturedItems != null
                                && mFeaturedItems.size() > 0) {
                            mFeaturedItems.clear();
                        }

                        mAdapterListener
                                .setDividerHeight(0);
                        mAdapterListener.clearSelectedItem();
                        mAdapterListener.clearListClientAccountBackup();
                        mAdapterListener.setEditMode(false);
                        mAdapterListener.notifyDataSetChanged();
                    }

                    @Override
                    public void onViewAttachedToWindow(View arg0) {
                    }
                });

        mode.setCustomView(customView);
        inflater.inflate(R.layout.edit_menu, menu);
        // The first item of the inflated menu is taken as the delete entry and given its label
        // here.
        if (menu != null && menu.getItem(0) != null) {
            menu.getItem(0).setTitle(
                    mContext.getString(R.string.accm_label_delete));
        }
        return true;
    }

    public void forceDisplayUndoOnRestoreView(final long miliSeconds,
            int counterItemsDeletion)
    {

        // False cancels any earlier pending task without running it, so only the newest deletion
        // is finalized by the new timer.
        cancelTimerAndTask(false);

        mUndoView.setVisibility(View.VISIBLE);

        // A new controller is bound to the current undo view each time, replacing the shared
        // static one.
        mUndoBarController = new UndoBarController(mUndoView, this);

        // For example, a count of 1 gives "1 " followed by the singular string, and a count of 3
        // gives "3 " followed by the plural string.
        mMessageUndo = counterItemsDeletion == 1 ? "1 "
                + mContext.getString(R.string.accm_message_undo_1)
                : counterItemsDeletion + " "
                        + mContext.getString(R.string.accm_message_undo_2);

        mUndoBarController.showUndoBar(true, mMessageUndo, null);

        // This runs when the undo window closes, and it makes the deletion final. From the timer
        // thread it moves itself to the main looper first. The backup is cloned before it is
        // cleared so that observers and biometry cleanup still get the removed accounts.
        mTask = new TimerTask() {
            @Override
            public void run() {
                // On the main thread the body runs directly. Otherwise it reposts itself, and the
                // mTask check makes a task that was cancelled or replaced before the post ran do
                // nothing.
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

                ArrayList<ClientAccount> accountList = mAdapterListener
                        .cloneBackupListClientAccount();

                // The clone is taken just above, before the selection and backup are cleared,
                // because both are emptied here.
                mFeaturedItems.clear();

                mAdapterListener.clearListClientAccountBackup();

                mUndoBarController.hideUndoBar(false);

                // Clears mTask and mTimer while mTask still points at this task, so timerIsRunning
                // reports false from here on.
                cancelTimerAndTask(false);

                // momento em que elimina a conta
                if (mAdapterListener.getCount() == 0
                        && mAdapterListener.getAccountManagerListListener() != null) {
                    // disparar callback sobre exibição da IU de quando não há
                    // cards
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapterListener.getAccountManagerListListener()
                                    .onEmptyAccountClientList();
                        }
                    });
                }

                // Observers get the current adapter data together with the removed accounts taken
                // from the cloned backup.
                if (mAdapterListener.getAccountRemovedObservers() != null) {
                    mAdapterListener
                            .getAccountRemovedObservers()
                            .accountRemovedCallback(
                                    mAdapterListener.getData(), accountList);
                }

                // Biometric data is cleared for each finally removed account, keyed by branch,
                // account number and holder.
                for (ClientAccount clientAccount : accountList) {
                    // Limpando os dados biometricos..
                    BiometryFacade.getInstance(mContext).clearBiometry(
                            mContext, clientAccount.getClientBranch(),
                            clientAccount.getAccountNumber(),
                            String.valueOf(clientAccount.getHolder()));
                }

                exitEditMode();
            }
        };

        mTimer = new TimerAccountManager(IDENTIFIER_TIMER_EDIT_MODE);

        // The task fires after miliSeconds unless cancelTimerAndTask or onUndo stops it first.
        mTimer.schedule(mTask, miliSeconds);

        mAdapterListener.setSwipeMode(2);

    }

    @Override
    public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {

        if (R.id.menu_delete == item.getItemId()) {

            // Stored so exitEditMode can finish this mode after the undo window closes or undo is
            // chosen.
            mMode = mode;

            // removendo das informações da conta para o backup da lista
            mAdapterListener.refreshListClientAccountWithoutBackup(true);

            // salvar backup da lista - só efetuado com informações de click
            // longo
            mAdapterListener.backupListClientAccountWithFeaturedItems();

            // removendo das informações da conta para o backup da lista
            mAdapterListener.refreshListClientAccountWithoutBackup(false);

            // remover da base de dados
            boolean removedFromDatabase = mAdapterListener.removeFromDataBaseTheBackupList();

            // A database failure only posts a toast; the in-memory removal and the undo bar below
            // still go ahead.
            if(!removedFromDatabase)
            {
                final ListView listView = mAdapterListener.getListView();

                if (listView != null) {

                    Handler handler = new Handler(Looper.getMainLooper());

                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            Toast.makeText(listView.getContext(),
                                    R.string.accm_not_possible_undo_operation,
                                          Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
                }
            }

            // removendo as informações da conta na memória
            mAdapterListener.removeClientAccountWithIdentifier(mFeaturedItems);

            // The adapter is redrawn only after the removal and the undo flag are set, so the list
            // shows the accounts as gone.
            mAdapterListener.clearSelectedItem();

            mAdapterListener.setUndoIsVisible(true);

            mAdapterListener.notifyDataSetChanged();

            mAdapterListener.notifyDataSetInvalidated();

            mAdapterListener.setEditMode(false);

            // The count is the selection size after the calls above; for example, three selected
            // accounts give a three-account undo message and a 5000 ms window.
            forceDisplayUndoOnRestoreView(5000, mFeaturedItems.size());
        }

        // Returns false for every item, including delete.
        return false;
    }

    public ClientAccount getSelectedItemWithIdentifier(
            long identifierDataBaseAcc)
    {
        ClientAccount client = null;

        // Returns null for the -1 id or for any id that is not selected; otherwise the account
        // comes from the adapter.
        if (identifierDataBaseAcc != -1
                && mFeaturedItems.contains(identifierDataBaseAcc)) {
            client = mAdapterListener.getClientAccountWithIdentifier(identifierDataBaseAcc);
        }

        return client;
    }

    public int sizeSelectedIdentifierAccount(){
        return mFeaturedItems.size();
    }

    public void removeSelectedIdentifierAccount(long identifier)
    {
        // The long argument is boxed to Long, so this removes the first matching id by value, not
        // the element at that index.
        mFeaturedItems.remove(identifier);
    }

    public void clearSelectedIdentifierAccount()
    {
        if (mFeaturedItems.size() > 0)
        {
            mFeaturedItems.clear();
        }
    }

    public void addSelectedIdentifierAccount(long identifier)
    {
        if (!mFeaturedItems.contains(identifier))
        {
            mFeaturedItems.add(identifier);
        }
    }

    public void setSelectedsItem(ArrayList<Long> mSelectedsItem)
    {
        // Keeps the caller's list itself, so later clears and additions here also change that
        // list.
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

        // Stops the pending finalization without running it, so the accounts are not removed for
        // good.
        cancelTimerAndTask(false);

        // The backup list goes back into the database; a failure only posts a toast, and the
        // in-memory restore still happens.
        boolean addedToDatabase = mAdapterListener.addBackupListToDataBase();

        if(!addedToDatabase)
        {
            final ListView listView = mAdapterListener.getListView();

            if (listView != null) {

                Handler handler = new Handler(Looper.getMainLooper());

                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        Toast.makeText(listView.getContext(),
                                R.string.accm_not_possible_undo_operation,
                                Toast.LENGTH_SHORT)
                                .show();
                    }
                });
            }
        }

        mFeaturedItems.clear();

        mAdapterListener.setUndoIsVisible(false);

        mAdapterListener.restoreBackupListClientAccount();

        mAdapterListener.notifyDataSetChanged();

        mAdapterListener.notifyDataSetInvalidated();

        // There is no null check here, so onUndo assumes the undo bar that called it was created
        // through a controller that is still set.
        mUndoBarController.hideUndoBar(true);

        mUndoBarController = null;

        exitEditMode();

    }

    public void forceHideToastUndo() {

        // Forced execution finalizes any pending deletion before the bar is hidden, so hiding the
        // bar never leaves the removed accounts undeletable.
        cancelTimerAndTask(true);

        if (mUndoBarController != null)  {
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

    public void onSaveInstanceState(Bundle outState)
    {
        // Both state methods do nothing when no undo bar is active.
        if (mUndoBarController != null) {
            mUndoBarController.onSaveInstanceState(outState);
        }
    }

    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        if (mUndoBarController != null) {
            mUndoBarController.onRestoreInstanceState(savedInstanceState);
        }
    }

    public void cancelTimerAndTask(boolean forceExecution) {

        // Without forced execution the timer is cancelled first, so the scheduled task cannot fire
        // while it is being cancelled.
        if (!forceExecution && mTimer != null)
        {
            mTimer.cancel();

            mTimer = null;
        }

        try
        {
            if (mTask != null)
            {
                // With forced execution the task runs synchronously in this call; the timer is
                // only cancelled afterwards, in the block below.
                if(forceExecution){
                    mTask.run();
                }else{
                    mTask.cancel();
                }

                mTask = null;
            }
        }
        catch (Exception e) {
            // Exceptions from running or cancelling the task are logged with their message and not
            // rethrown.
            BBLog.e(EditActionModeCallBack.class.getSimpleName(),e.getMessage());
        }

        // Clears a timer still left after forced execution, so mTimer is null whenever this method
        // returns.
        if (mTimer != null)
        {
            mTimer.cancel();
            mTimer = null;
        }
    }

    public void restoreUndoBar()
    {
        cancelTimerAndTask(false);

        mAdapterListener.forceHideToastUndoSwipe();

        // Rebuilds the bar on the adapter's undo bar view with the saved message, then backs up
        // and removes the selected accounts again so the list matches what the bar offers to undo.
        mUndoBarController = new UndoBarController(
                mAdapterListener.getUndoBar(), this);

        mUndoBarController.showUndoBar(true, mMessageUndo, null);

        mAdapterListener.backupListClientAccount();

        mAdapterListener.removeClientAccountWithIdentifier(mFeaturedItems);

        mAdapterListener.notifyDataSetChanged();

        mAdapterListener.notifyDataSetInvalidated();

        // Unlike the task in forceDisplayUndoOnRestoreView, this one only clears the undo state
        // and backup. It does not notify observers, clear biometry or exit edit mode.
        mTask = new TimerTask()
        {
            @Override
            public void run() {

                mAdapterListener.setUndoIsVisible(false);

                mFeaturedItems.clear();

                mAdapterListener.clearListClientAccountBackup();

                // mTimer is still set here because cancelTimerAndTask runs only on the next line.
                BBLog.d("EditModeTimer", mTimer.getIdentifier());

                cancelTimerAndTask(false);
            }
        };

        mTimer = new TimerAccountManager(IDENTIFIER_TIMER_EDIT_MODE);

        mTimer.schedule(mTask, 5000);
    }

    public void updateCounterWithListInteger(
            ArrayList<Integer> featuredItemsInteger)
    {
        // A null or empty list leaves the selection and counter unchanged.
        if (featuredItemsInteger != null && featuredItemsInteger.size() > 0)
        {
            // atualizar o contador de itens do menu edit
            ArrayList<Long> _mFeaturedItems = new ArrayList<Long>(
                    featuredItemsInteger.size());
            for (Integer identifier : featuredItemsInteger)
            {
                // Integer ids are turned into Long so they match the Long ids in the selection;
                // for example, [3, 7] becomes [3L, 7L] and the counter shows 2.
                Long clientAccountIdentifier = Long
                        .valueOf(identifier.intValue());
                _mFeaturedItems.add(clientAccountIdentifier);
            }

            updateCounter(_mFeaturedItems);
        }
    }

    public void updateCounter(ArrayList<Long> featuredItems) {
        if (featuredItems != null && featuredItems.size() > 0)
        {
            // Copies the input before clearing, so passing mFeaturedItems itself keeps its
            // contents.
            ArrayList<Long> items = new ArrayList<Long>(featuredItems);
            mFeaturedItems.clear();
            mFeaturedItems.addAll(items);
            // Needs onCreateActionMode to have created the counter view before any non-empty list
            // is passed.
            mTxtViewCounterFeaturedItems.setText("" + mFeaturedItems.size());
        }
    }

    private void exitEditMode(){

        // Posted to the main looper so finishing the action mode and hiding the undo view happen
        // on the UI thread, even when called from the timer's task.
        Handler handler = new Handler(Looper.getMainLooper());

        handler.post(new Runnable() {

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
