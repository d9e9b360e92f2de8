/*
 * Drives a swipe-to-delete list with undo. Opening a row backs its account up, and a timer task
 * later removes that account from the list unless an undo button click restores it first. onOpened
 * and forceDisplayUndoOnRestoreView start the pending removal, onClick undoes it, and
 * AccountTimerTask carries it out, while cancelTimerAndTask either cancels the pending task or
 * runs it at once. mTask and mTimer together mark a pending removal, and mIsOpening, mPosition and
 * mIndexClientAccount are shared by these paths. setAdapter and setTouchListener must be called
 * before any swipe or click arrives, since most paths use both fields without null checks.
 */
package br.com.bb.android.accountmanager.ui.swipe;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import br.com.bb.android.accountmanager.R;
import br.com.bb.android.accountmanager.pj.ClientAccountPJ;
import br.com.bb.android.accountmanager.pj.ui.AccountManagerAdapterListener;
import br.com.bb.android.accountmanager.ui.util.TimerAccountManager;
import br.com.bb.android.api.log.BBLog;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

/**
 * Default SwipeListViewListener implementation
 */
public class BaseSwipeListViewPJListener implements SwipeListViewListener,
		View.OnClickListener {

	private AccountManagerAdapterListener mAdapterListener;
	private SwipeListViewTouchListener mTouchListener;
	private TimerAccountManager mTimer;
	private AccountTimerTask mTask;

	private boolean mIsOpening;

	/**
	 * Identifier of the account backed up by the delayed branch of forceDisplayUndoOnRestoreView.
	 * getIndex and getClientAccountIdentifierSelected resolve it while mIsOpening is true, and -1
	 * means none.
	 */
	private long mIndexNextClientAccount = -1;// usado quando se clica em um
												// item fora do timer
	private long mIndexClientAccount = -1;// usado quando se deletou e precisa
											// fazer o backup
	private int mPosition;
	private int mIndex = -1;

	/**
	 * 5000 is the default, and any other value lasts for one onOpened only, which then resets it
	 * to 5000.
	 */
	private long mTimerMilisecondsTemp = 5000L;// utilizado
												// para
												// definir
												// o
												// tempo
												// para
												// o
												// undo
												// fazer
												// o
												// backup
												// no
												// metodo
												// forceDisplayUndoOnRestoreView

	private static final String IDENTIFIER_TIMER_SWIPE = "TIMER_SWIPE";

	public void setTimerMilisecondsTemp(long miliseconds) {
		mTimerMilisecondsTemp = miliseconds;
	}

	public boolean isOpening() {
		return mIsOpening;
	}

	public void setIsOpening(boolean isOpening) {
		mIsOpening = isOpening;
	}

	public long getIndexNextClientAccount() {
		return mIndexNextClientAccount;
	}

	public void setIndexNextClientAccount(long nextIndex) {
		mIndexNextClientAccount = nextIndex;
	}

	/**
	 * Example: after setTimerMilisecondsTemp(2000), the next open passes 2000 with
	 * isExecuteLastTimer false, so a removal that is still pending is cancelled rather than
	 * carried out, and the field returns to 5000. With the default, a pending removal is run at
	 * once.
	 */
	@Override
	public void onOpened(int position, boolean toRight) {
		//Um valor diferente de 5000 significa que eu não quero o backup automático,
		//ou seja, a nova conta deve entrar.
		if (mTimerMilisecondsTemp != 5000L) {//Não faz o backup automático
			forceDisplayUndoOnRestoreView(position, toRight, mTimerMilisecondsTemp, false);
			mTimerMilisecondsTemp = 5000L;
		} else {
			forceDisplayUndoOnRestoreView(position, toRight, mTimerMilisecondsTemp, true);//Faz o backup automático da conta
		}
	}

	/**
	 * Handles three cases. With no pending removal, it backs up the account at position - 1 and
	 * schedules its removal after milisecondsTimer. With one pending and mIsOpening false, it
	 * finishes or cancels the old removal and, after half the animation time, backs up the current
	 * row and schedules it for a fixed 5000 ms. In any other case it only clears mIsOpening.
	 */
	public void forceDisplayUndoOnRestoreView(final int position, final boolean toRight,
	                                          final long milisecondsTimer, boolean isExecuteLastTimer) {
		mIndex = position;
		if (mTask == null || mTimer == null) {
			// List positions are one past adapter indices, so position 1 maps to item 0. A null
			// item leaves no timer scheduled.
			ClientAccountPJ account = mAdapterListener.getItem(position - 1);
			if (account != null) {
				mAdapterListener.forceHideToastUndoActionBar();
				mIndexClientAccount = account.getIdentifier();
				mAdapterListener.addClientAccountBackup(account);
				mPosition = position;
				// fazendo o backup do banco
				if (!mAdapterListener.removeFromDataBaseTheBackupList()) {
					// A failed database step only warns that undo is unavailable, and the timer is
					// still scheduled. The toast is posted to the main looper so it is shown on
					// the UI thread.
					final ListView listView = mAdapterListener.getListView();
					if (listView != null) {
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(listView.getContext(),
										R.string.accm_not_possible_undo_operation, Toast.LENGTH_SHORT).show();
							}
						});
					}
				}

				mTask = new AccountTimerTask();
				mTimer = new TimerAccountManager(IDENTIFIER_TIMER_SWIPE);
				mTimer.schedule(mTask, milisecondsTimer);
				mIsOpening = false;
			}
		} else if (mIsOpening == false) {

			mAdapterListener.forceHideToastUndoActionBar();
			// True runs the old removal now, and false cancels it without removing anything.
			cancelTimerAndTask(isExecuteLastTimer);

			Handler handler = new Handler(Looper.getMainLooper());
			// The new backup is taken only after half the touch listener's animation time, and by
			// then the adapter count may have changed.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mAdapterListener.clearListClientAccountBackup();
					// Clamps to the adapter count. For example, position 7 with 5 items left gives
					// mPosition 5 and item index 4.
					if (position > mAdapterListener.getCount()) {
						mPosition = mAdapterListener.getCount();
					} else {
						mPosition = position;
					}
					final ClientAccountPJ nextAccount = mAdapterListener.getItem(mPosition - 1);
					if (nextAccount != null) {
						mAdapterListener.addClientAccountBackup(nextAccount);
						mIndexNextClientAccount = nextAccount.getIdentifier();

						// fazendo o backup do banco
						if (!mAdapterListener.removeFromDataBaseTheBackupList()) {
							final ListView listView = mAdapterListener
									.getListView();
							if (listView != null) {
								Handler handler = new Handler(
										Looper.getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(listView.getContext(),
												R.string.accm_not_possible_undo_operation,
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}

						mTask = new AccountTimerTask();
						mTimer = new TimerAccountManager(IDENTIFIER_TIMER_SWIPE);

						// The timer task reads mIndexClientAccount, so it is pointed at the newly
						// backed-up account before scheduling.
						mIndexClientAccount = mIndexNextClientAccount;

						mTimer.schedule(mTask, 5000L);

						mIsOpening = false;

					}
				}
			}, mTouchListener.getAnimationTime() / 2);
		} else {
			mIsOpening = false;
		}
	}

	@Override
	public void onClosed(int position, boolean fromRight) {
		// -1 marks that no row is open, and getIndex returns it unless mIsOpening is set.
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

	public AccountManagerAdapterListener getAdapterListener() {
		return mAdapterListener;
	}

	public void setAdapter(AccountManagerAdapterListener mAdapterListener) {
		this.mAdapterListener = mAdapterListener;
	}

	public SwipeListViewTouchListener getTouchListener() {
		return mTouchListener;
	}

	public void setTouchListener(SwipeListViewTouchListener mTouchListener) {
		this.mTouchListener = mTouchListener;
	}

	/**
	 * Only a Button whose tag is a Long identifier, other than -1 and found in the backup list,
	 * restores anything. Every other click is ignored.
	 */
	@Override
	public void onClick(View v) {
		if (v != null && v instanceof Button) {
			Object tag = v.getTag();
			if (tag != null && tag instanceof Long) {
				long identifierAccount = (Long) tag;
				if (identifierAccount != -1) {
					ClientAccountPJ listDataClientAux = mAdapterListener
							.getClientAccountWithIdentifierFromBackupList(identifierAccount);
					if (listDataClientAux != null) {

						// Falls back to the clicked account's identifier when no removal target
						// was recorded.
						if (mIndexClientAccount == -1) {
							mIndexClientAccount = listDataClientAux
									.getIdentifier();
						}

						// pega o indice do item da lista principal
						cancelTimerAndTask(false);
						// The pending removal was cancelled without running, so the row is still
						// in the main list and is closed at index + 1.
						int index = mAdapterListener
								.indexOfClientAccountInDataClientList(listDataClientAux);
						// When not opening, the row is marked opened and closed with an animation
						// whose end posts notifyDataSetChanged to the main looper. Otherwise it is
						// closed without that refresh.
						if (mIsOpening == false) {
							mPosition = index + 1;
							mTouchListener.setIsOpened(mPosition);
							mTouchListener
									.closeAnimate(
											mPosition,
											true,
											new Runnable() {
												@Override
												public void run() {
													Handler handler = new Handler(
															Looper
																	.getMainLooper());
													handler
															.post(new Runnable() {
																@Override
																public void run() {
																	mAdapterListener
																			.notifyDataSetChanged();
																}
															});
												}
											});
						} else {
							mTouchListener.closeAnimate(index + 1);
						}

						// realiza o backup do banco de dados
						if (!mAdapterListener.addBackupListToDataBase()) {
							// If the restore fails, the user sees the undo-unavailable toast, but
							// the row stays closed and the backup list is still cleared.
							final ListView listView = mAdapterListener
									.getListView();
							if (listView != null) {
								Handler handler = new Handler(
										Looper.getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(listView.getContext(),
												R.string.accm_not_possible_undo_operation,
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}

						mIsOpening = false;
						// limpa a lista de backup
						mAdapterListener.clearListClientAccountBackup();
					}
				}
			}
		}
	}

	/**
	 * Runs the pending removal at once on the calling thread instead of waiting for the timer.
	 */
	public void forceHideToastUndo() {
		cancelTimerAndTask(true);
	}

	/**
	 * True while a removal is pending. cancelTimerAndTask nulls mTimer, and in normal runs mTask
	 * as well.
	 */
	public boolean timerIsRunning() {
		return mTask != null && mTimer != null;
	}

	public long timerRemainingTime() {
		// -1 when no timer exists.
		return mTimer != null ? mTimer.remainingTime() : -1;
	}

	/**
	 * Skips accounts that containsInFeaturedList reports and drops the account from the backup
	 * list. It then dismisses the row at mPosition on the main looper. When the dismiss ends,
	 * observers receive the removed account before it leaves the data, and an empty list triggers
	 * onEmptyAccountClientList.
	 */
	private class AccountTimerTask extends TimerTask {

		@Override
		public void run() {
			try {
				// remove a conta somente se ela nao estiver entre as destacadas
				if ((mAdapterListener != null)
						&& (mAdapterListener
								.containsInFeaturedList(mIndexClientAccount) == false)) {

					// Only the identifier read from mIndexClientAccount at this moment is set on
					// this account.
					final ClientAccountPJ account = new ClientAccountPJ();
					account.setIdentifier(mIndexClientAccount);
					mAdapterListener.removeClientAccountBackup(account);

					BBLog.d("TIMER", "Timer running");
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							if (mTouchListener != null) {
								int count = mTouchListener
										.dismiss(
												mPosition,
												new Runnable() {
													@Override
													public void run() {
														List<ClientAccountPJ> removedIndices = new ArrayList<ClientAccountPJ>();
														removedIndices
																.add(mAdapterListener
																		.getClientAccountWithIdentifier(account
																				.getIdentifier()));

														if (mAdapterListener
																.getAccountRemovedObservers() != null) {
															mAdapterListener
																	.getAccountRemovedObservers()
																	.accountRemovedCallback(
																			mAdapterListener
																					.getData(),
																			removedIndices);
														}
														mAdapterListener
																.removeClientAccountWithIdentifier(account
																		.getIdentifier());
														mAdapterListener
																.notifyDataSetChanged();

														if (mAdapterListener
																.getCount() == 0
																&& mAdapterListener
																		.getAccountManagerListListener() != null) {
															mAdapterListener
																	.getAccountManagerListListener()
																	.onEmptyAccountClientList();
														}
													}
												});

								// A zero count from dismiss gets the removal and empty-list check
								// done here directly, followed by resetPendingDismisses. Observers
								// are not notified on this branch.
								if (count == 0) {
									mAdapterListener
											.removeClientAccountWithIdentifier(account
													.getIdentifier());
									mAdapterListener.notifyDataSetChanged();
									mTouchListener.resetPendingDismisses();
									if (mAdapterListener.getCount() == 0
											&& mAdapterListener
													.getAccountManagerListListener() != null) {
										mAdapterListener
												.getAccountManagerListListener()
												.onEmptyAccountClientList();
									}
								}
							}
						}
					});
				}
			} catch (Exception e) {
				BBLog.e(BaseSwipeListViewPJListener.class.getSimpleName(), e
						.getMessage());
			} finally {
				// Pending state is cleared after every run, whether it succeeded or failed.
				BBLog.d("SwipeModeTimer", mTimer.getIdentifier());
				cancelTimerAndTask(false);
			}
		}
	}

	/**
	 * While opening, derives the position from mIndexNextClientAccount as its list index + 1 and
	 * stores it. Otherwise it returns the last stored mIndex.
	 */
	public int getIndex() {
		if (mIsOpening) {
			ClientAccountPJ nextAccount = mAdapterListener
					.getClientAccountWithIdentifier(mIndexNextClientAccount);
			int index = mAdapterListener
					.indexOfClientAccountInDataClientList(nextAccount);
			mIndex = index + 1;
		}
		return mIndex;
	}

	/**
	 * 
	 * Retorna o identificador da {@link ClientAccountPJ} que sera selecionada.
	 * 
	 * @return o identificador da conta ou -1 quando nao existe conta valida
	 */
	public long getClientAccountIdentifierSelected() {

		long accountIdentifier = -1;

		if (mIsOpening) {
			ClientAccountPJ nextAccount = mAdapterListener
					.getClientAccountWithIdentifier(mIndexNextClientAccount);
			if (nextAccount != null) {
				accountIdentifier = nextAccount.getIdentifier();
			}
		}

		return accountIdentifier;
	}

	/**
	 * Also sets the position that the timer task dismisses.
	 */
	public void setIndex(int mIndex) {
		this.mIndex = mIndex;
		this.mPosition = mIndex;
	}

	public void setIndexClientAccount(long indexClientAccount) {
		this.mIndexClientAccount = indexClientAccount;
	}

	public void dismissPendingView() {
		cancelTimerAndTask(true);
	}

	/**
	 * With forceExecution false, the timer is cancelled before the task so it cannot fire. With
	 * true, the task runs synchronously first, and its own finally re-enters this method with
	 * false. Exceptions from run or cancel are logged, and mTimer is nulled at the end.
	 */
	public void cancelTimerAndTask(boolean forceExecution) {
		if (!forceExecution && mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		try {
			if (mTask != null) {
				if (forceExecution) {
					mTask.run();
				} else {
					mTask.cancel();
				}

				mTask = null;
			}
		} catch (Exception e) {
			BBLog.e(BaseSwipeListViewPJListener.class.getSimpleName(), e
					.getMessage());
		}

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

}
