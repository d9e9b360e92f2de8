/*
 * Turns a swiped-open account row into a pending removal with an undo window. When a row opens,
 * the account is copied to the adapter's backup list, removed through the adapter's database call,
 * and an AccountTimerTask is scheduled. When the task fires, it animates the row away and drops
 * the account from the adapter data. The undo button's click cancels the timer and restores the
 * backup. All methods share the position, identifier and timer fields, so one removal is pending
 * at a time, and a second swipe first ends the earlier one. Positions are one greater than the
 * adapter index.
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
import br.com.bb.android.accountmanager.R;
import br.com.bb.android.accountmanager.ui.AccountManagerAdapterListener;
import br.com.bb.android.accountmanager.ui.util.TimerAccountManager;
import br.com.bb.android.api.log.BBLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class BaseSwipeListViewListener implements SwipeListViewListener, View.OnClickListener {

	protected static final String TAG = BaseSwipeListViewListener.class.getSimpleName();

	private static final String IDENTIFIER_TIMER_SWIPE = "TIMER_SWIPE";

	private AccountManagerAdapterListener mAdapterListener;
	private SwipeListViewTouchListener mTouchListener;

	/**
	 * Row the timer task dismisses, in the same one-based terms as swipe positions. It is read on
	 * the main thread when the task fires, so later changes move its target.
	 */
	private int mPosition;
	/**
	 * Position returned by getIndex; -1 when no row is open, and reset to -1 in onClosed.
	 */
	private int mIndex = -1;

	/**
	 * While true, a swipe with a pending timer only clears this flag, and getIndex and
	 * getClientAccountIdentifierSelected look the account up by mIndexNextClientAccount.
	 */
	private boolean mIsOpening;
	private long mIndexNextClientAccount = -1;
	/**
	 * Identifier the timer task removes; it is read when the task runs, not when it is scheduled.
	 * -1 means none.
	 */
	private long mIndexClientAccount = -1;

	/**
	 * mTimer and mTask are set and cleared together; timerIsRunning tests the pair.
	 */
	private TimerAccountManager mTimer;
	private AccountTimerTask mTask;

	/**
	 * Tempo para executar o fechar a ATM
	 */
	private long mTimerMilisecondsTemp = 5000;

	public BaseSwipeListViewListener(Context context) {
	}

	/**
	 * Define um novo tempo para executar o fechar a ATM.
	 * 
	 * @param miliseconds
	 */
	public void setTimerMilisecondsTemp(long miliseconds) {
		// Applies to one opening only; displayUndo puts 5000 back afterwards.
		this.mTimerMilisecondsTemp = miliseconds;
	}

	public boolean isOpening() {
		return mIsOpening;
	}

	public void setIsOpening(boolean isOpening) {
		this.mIsOpening = isOpening;
	}

	public long getIndexNextClientAccount() {
		return mIndexNextClientAccount;
	}

	public void setIndexNextClientAccount(long nextIndex) {
		this.mIndexNextClientAccount = nextIndex;
	}

	@Override
	public void onOpened(int position, boolean toRight) {
		displayUndo(position, toRight);
	}

	/**
	 * Exibi o toast com a ATM
	 * 
	 * @param position
	 * @param toRight
	 */
	public void displayUndo(int position, boolean toRight) {
		// A value other than 5000 is a one-off override. For example, after
		// setTimerMilisecondsTemp(2000) the next open waits 2000 ms and cancels any pending
		// removal without running it, then the time returns to 5000. With the default, a pending
		// removal is run at once before the new one starts.
		if (mTimerMilisecondsTemp != 5000) {
			forceDisplayUndoOnRestoreView(position, toRight, mTimerMilisecondsTemp, false);
			mTimerMilisecondsTemp = 5000;
		} else {
			forceDisplayUndoOnRestoreView(position, toRight, mTimerMilisecondsTemp, true);
		}
	}

	public void forceDisplayUndoOnRestoreView(final int position, boolean toRight, final long milisecondsTimer,
			final boolean isExecuteLastTimer) {
		mIndex = position;

		// ja existe uma primeira swipada executada e uma segunda ainda dentro do
		// tempo habil
		// de retorno;
		if (mTask != null && mTimer != null) {
			if (!mIsOpening) {

				mAdapterListener.forceHideToastUndoActionBar();

				cancelTimerAndTask(isExecuteLastTimer);

				Handler h = new Handler(Looper.getMainLooper());
				// Runs on the main thread after half the touch listener's animation time, and
				// reads the adapter count at that moment.
				h.postDelayed(new Runnable() {

					@Override
					public void run() {

						mAdapterListener.clearListClientAccountBackup();

						// If the list now holds 3 items and the swiped position is 4, mPosition
						// becomes 3 and adapter index 2 is taken.
						if (position > mAdapterListener.getCount()) { // Caso seja o ultimo, a
																		// nova posicao eh o numero de
																		// items na lista
							mPosition = mAdapterListener.getCount();
						} else { // Caso contrario, a nova posicao eh apenas a posicao na
									// lista de acordo com a swipada
							mPosition = position;
						}

						ClientAccount nextAccount = mAdapterListener.getItem(mPosition - 1);

						if (nextAccount != null) {

							mAdapterListener.addClientAccountBackup(nextAccount);
							mIndexNextClientAccount = nextAccount.getIdentifierLong();

							// A false result only shows a short toast on the main thread; the
							// removal still goes on and the timer is still scheduled.
							if (!mAdapterListener.removeFromDataBaseTheBackupList()) {
								final ListView listView = mAdapterListener.getListView();
								if (listView != null) {
									new Handler(Looper.getMainLooper()).post(new Runnable() {

										@Override
										public void run() {
											Toast.makeText(listView.getContext(), R.string.accm_not_possible_undo_operation,
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							}

							mTask = new AccountTimerTask();
							mTimer = new TimerAccountManager(IDENTIFIER_TIMER_SWIPE);
							mIndexClientAccount = mIndexNextClientAccount;
							// This branch always waits 5000 ms; milisecondsTimer is used only in
							// the branch below.
							mTimer.schedule(mTask, 5000);
							mIsOpening = false;
						}
					}
				}, mTouchListener.getAnimationTime() / 2);
			} else {
				// While opening, the pending removal is kept and no new one starts.
				mIsOpening = false;
			}
		} else {
			// No removal is pending, so the adapter item at position - 1 becomes the pending one.
			// A null item changes nothing but mIndex.
			ClientAccount account = mAdapterListener.getItem(position - 1);
			if (account != null) {
				mAdapterListener.forceHideToastUndoActionBar();

				mIndexClientAccount = account.getIdentifierLong();
				mAdapterListener.addClientAccountBackup(account);

				mPosition = position;

				if (!mAdapterListener.removeFromDataBaseTheBackupList()) {
					final ListView listView = mAdapterListener.getListView();
					if (listView != null) {
						new Handler(Looper.getMainLooper()).post(new Runnable() {

							@Override
							public void run() {
								Toast.makeText(listView.getContext(), R.string.accm_not_possible_undo_operation, Toast.LENGTH_SHORT)
										.show();
							}
						});

					}
				}

				// Observers get the current data and a one-element list with the swiped account
				// before the timer starts.
				List<ClientAccount> list = new ArrayList<>();
				list.add(account);
				if (mAdapterListener.getAccountRemovedObservers() != null) {
					mAdapterListener.getAccountRemovedObservers().accountSwipedCallback(mAdapterListener.getData(), list);
				}

				mTask = new AccountTimerTask();
				mTimer = new TimerAccountManager(IDENTIFIER_TIMER_SWIPE);
				mTimer.schedule(mTask, milisecondsTimer);

				mIsOpening = false;
			}
		}
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
		mIndex = -1;
		mTouchListener.hideBackView();
	}

	@Override
	public void onListChanged() {
	}

	@Override
	public void onMove(int position, float x) {

	}

	@Override
	public void onStartOpen(int position, int action, boolean right) {

	}

	@Override
	public void onStartClose(int position, boolean right) {

	}

	@Override
	public void onClickFrontView(int position) {

	}

	@Override
	public void onClickBackView(int position) {

	}

	@Override
	public void onDismiss(int[] reverseSortedPositions) {

	}

	@Override
	public int onChangeSwipeMode(int position) {
		return -1;
	}

	@Override
	public void onChoiceChanged(int position, boolean selected) {

	}

	@Override
	public void onChoiceStarted() {

	}

	@Override
	public void onChoiceEnded() {

	}

	@Override
	public void onFirstListItem() {

	}

	@Override
	public void onLastListItem() {

	}

	/**
	 * Retorna o adapter referenciado no listener.
	 * 
	 * @return
	 */
	public AccountManagerAdapterListener getAdapterListener() {
		return mAdapterListener;
	}

	/**
	 * Guarda o adapter.
	 * 
	 * @param adapter
	 */
	public void setAdapter(AccountManagerAdapterListener adapter) {
		this.mAdapterListener = adapter;
	}

	/**
	 * Retorna o Touch Listener utilizado na ATM.
	 * 
	 * @return
	 */
	public SwipeListViewTouchListener getTouchListener() {
		return mTouchListener;
	}

	/**
	 * Guarda passada para o listener
	 * 
	 * @param listener
	 */
	public void setTouchListener(SwipeListViewTouchListener listener) {
		this.mTouchListener = listener;
	}

	@Override
	public void onClick(View v) {

		// Only a Button tagged with a Long identifier other than -1 triggers undo; other clicks
		// are ignored.
		if (v != null && v instanceof Button) {
			final Object tag = v.getTag();
			if (tag != null && tag instanceof Long) {
				long identifierAccount = (Long) tag;

				if (identifierAccount != -1) {
					ClientAccount item = mAdapterListener.getClientAccountWithIdentifierFromBackupList(identifierAccount);
					if (item != null) {
						// Keeps an identifier already recorded by a swipe and fills it only when
						// none is set.
						if (mIndexClientAccount == -1) {
							mIndexClientAccount = item.getIdentifierLong();
						}

						// Cancels without running the task, so the pending removal never reaches
						// the list.
						cancelTimerAndTask(false);

						final int index = mAdapterListener.indexOfClientAccountInDataClientList(item);

						// When not opening, the row is marked open, closed with animation, and the
						// adapter is refreshed on the main thread afterwards; while opening, it is
						// only closed.
						if (!mIsOpening) {
							mPosition = index + 1;
							mTouchListener.setIsOpened(mPosition);
							mTouchListener.closeAnimate(mPosition, true, new Runnable() {

								@Override
								public void run() {
									Handler h = new Handler(Looper.getMainLooper());
									h.post(new Runnable() {

										@Override
										public void run() {
											mAdapterListener.notifyDataSetChanged();
										}
									});
								}
							});
						} else {
							mTouchListener.closeAnimate(index + 1);
						}

						// Restores the backup through the adapter's database call. A failure only
						// shows a toast, and the backup list is cleared either way.
						if (!mAdapterListener.addBackupListToDataBase()) {
							final ListView listView = mAdapterListener.getListView();
							if (listView != null) {
								new Handler(Looper.getMainLooper()).post(new Runnable() {

									@Override
									public void run() {
										Toast.makeText(listView.getContext(), R.string.accm_not_possible_undo_operation,
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}

						mIsOpening = false;
						mAdapterListener.clearListClientAccountBackup();
					}
				}
			}
		}
	}

	/**
	 * Forca a ocultacao do toast que exibi a ATM
	 */
	public void forceHideToastUndo() {
		// Runs the pending removal now instead of waiting for the timer.
		cancelTimerAndTask(true);
	}

	/**
	 * Informar se o timer de um botao esta em execucao.
	 * 
	 * @return
	 */
	public boolean timerIsRunning() {
		return mTask != null && mTimer != null;
	}

	/**
	 * Retorna o tempo restante do timer do botao
	 * 
	 * @return
	 */
	public long timerRemainingTime() {
		return mTimer != null ? mTimer.remainingTime() : -1;
	}

	/**
	 * Retonra qula a posicao na lista a ser dismissda.
	 * 
	 * @return
	 */
	public int getIndex() {
		// While opening, the position is recomputed as the next account's adapter index plus one
		// and stored in mIndex.
		if (mIsOpening) {
			ClientAccount clientAccount = mAdapterListener.getClientAccountWithIdentifier(mIndexNextClientAccount);
			int index = mAdapterListener.indexOfClientAccountInDataClientList(clientAccount);
			mIndex = index + 1;
		}

		return mIndex;
	}

	/**
	 * Retorna o identificador da conta selecionada ou -1 se nenhum foi selecionado.
	 * 
	 * @return
	 */
	public long getClientAccountIdentifierSelected() {
		if (mIsOpening) {
			ClientAccount clientAccount = mAdapterListener.getClientAccountWithIdentifier(mIndexNextClientAccount);

			return clientAccount != null ? clientAccount.getIdentifierLong() : -1;
		}

		return -1;
	}

	public void setIndex(int mIndex) {
		this.mIndex = mIndex;
		// Also moves the row the timer task will dismiss.
		mPosition = mIndex;
	}

	public void setIndexClientAccount(long indexClientAccount) {
		this.mIndexClientAccount = indexClientAccount;
	}

	/**
	 * Dismiss a visao.
	 */
	public void dismissPendingView() {
		// Same effect as forceHideToastUndo: the pending removal runs now.
		cancelTimerAndTask(true);
	}

	/**
	 * Cancela a task e o timer, dando a opcao de executar a task antes.
	 * 
	 * @param forceExecution
	 *            Se true execute todas as operacoes da task antes de cancelar.
	 */
	public void cancelTimerAndTask(boolean forceExecution) {

		// When not forced, the timer is cancelled before the task so it cannot fire.
		if (!forceExecution && mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		try {

			if (mTask != null) {
				// When forced, mTimer is still set while the task runs. The task's finally block
				// reads mTimer.getIdentifier() and itself calls cancelTimerAndTask(false), which
				// clears both fields.
				if (forceExecution) {
					mTask.run();
				} else {
					mTask.cancel();
				}
				mTask = null;
			}

		} catch (Exception e) {
			BBLog.e(BaseSwipeListViewListener.class.getSimpleName(), e.getMessage());
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

	}

	/**
	 * Task que executa a logica de deletar a conta da lista local da ATM.
	 * 
	 */
	private class AccountTimerTask extends TimerTask {
		@Override
		public void run() {
			try {
				// Featured accounts are skipped, but the finally block still clears the timer and
				// task.
				if (mAdapterListener != null && !mAdapterListener.containsInFeaturedList(mIndexClientAccount)) {
					// An account carrying only the identifier, used to match the backup entry and
					// to look up the adapter item later.
					final ClientAccount account = new ClientAccount();
					account.setIdentifier(mIndexClientAccount);

					mAdapterListener.removeClientAccountBackup(account);

					BBLog.d("TIMER", "Timer running");

					/* When the timer is executed this tasks */

					Handler h = new Handler(Looper.getMainLooper());
					// Dismissal touches views, so it is posted to the main thread; mPosition is
					// read when the post runs.
					h.post(new Runnable() {

						@Override
						public void run() {
							if (mTouchListener != null) {
								// After the dismiss animation, the callback removes the account,
								// reports it to the removed-account observers, and signals an
								// empty list when the count reaches 0.
								int height = mTouchListener.dismiss(mPosition, new Runnable() {

									@Override
									public void run() {
										List<ClientAccount> removed = new ArrayList<ClientAccount>();
										removed.add(mAdapterListener.getClientAccountWithIdentifier(account.getIdentifierLong()));

										mAdapterListener.removeClientAccountWithIdentifier(account.getIdentifierLong());
										mAdapterListener.notifyDataSetChanged();

										if (mAdapterListener.getAccountRemovedObservers() != null) {
											mAdapterListener.getAccountRemovedObservers().accountRemovedCallback(
													mAdapterListener.getData(), removed);
										}

										if (mAdapterListener.getCount() == 0
												&& mAdapterListener.getAccountManagerListListener() != null) {
											mAdapterListener.getAccountManagerListListener().onEmptyAccountClientList();
										}
									}
								});

								// When dismiss returns 0, the account is removed here at once and
								// pending dismisses are reset; the empty-list listener is called,
								// but accountRemovedCallback is not.
								if (height == 0) {
									mAdapterListener.removeClientAccountWithIdentifier(account.getIdentifierLong());
									mAdapterListener.notifyDataSetChanged();

									mTouchListener.resetPendingDismisses();

									if (mAdapterListener.getCount() == 0 && mAdapterListener.getAccountManagerListListener() != null) {
										mAdapterListener.getAccountManagerListListener().onEmptyAccountClientList();
									}
								}
							}
						}
					});
				}
			} catch (Exception e) {
				BBLog.e(BaseSwipeListViewListener.class.getSimpleName(), e.getMessage());
			} finally {
				BBLog.d("SwipeModeTimer", mTimer.getIdentifier());
				// Runs whether the task fired or was forced, so timerIsRunning turns false
				// afterwards.
				cancelTimerAndTask(false);
			}

		}
	}

}
