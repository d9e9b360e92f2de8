/*
 * Shows a client account's notifications from a database cursor as list rows, and turns taps, long
 * presses and action-mode buttons into reads, selections and deletes. BUILDER runs the DAO query
 * for the cursor and copies the account, branch and holder into the adapter's ClientAccount. For
 * each row, bindView rebuilds a Notification from the current cursor row and attaches its click
 * and long-click listeners. A tap either toggles selection while select mode is active, or marks
 * the notification read and opens it. The shared NotificationSelector holds the selection used by
 * the action-mode callbacks, and the inner receiver swaps in a fresh cursor when a push for the
 * same account arrives.
 */
package br.com.bb.android.notifications;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.GCMIntentService;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.ClientAccountRepository;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.exception.CouldNotFindException;
import br.com.bb.android.actioncallback.RequestOnTransactionalAreaActionCallback;
import br.com.bb.android.actioncallback.ResetTransactionalAreaActionCallback;
import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.log.BBLog;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import br.com.bb.android.notifications.syncronize.manager.NotificationSyncronizeManager;
import br.com.bb.android.notifications.syncronize.manager.NotificationURLFactory;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.telas.FragmentContainerActivityTablet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NotificationsViewCursorAdapter extends CursorAdapter implements NotificationActionModeInterface {

	/**
	 * Used as the log tag and as the prefix of each row's view tag. It holds
	 * NotificationsActivity's simple name, not this class's.
	 */
	public static final String TAG = NotificationsActivity.class.getSimpleName();
	/**
	 * One receiver per adapter, exposed by a getter so the caller can register and unregister it.
	 */
	private NotificationUpdateBroadcastReceiver mNotificationUpdateBroadcastReceiver = new NotificationUpdateBroadcastReceiver();
	/**
	 * Starts empty so the setters work before build. bindView overwrites its branch, account and
	 * holder with each bound row's values, so it ends up matching the last row bound, and the
	 * receiver compares pushed accounts against it.
	 */
	private ClientAccount mClientAccount = new ClientAccount();
	private final NotificationDAO mDao;
	private NotificationsListener mNotificationsListener;
	private NotificationsSwipeListViewListener mNotificationSwipeListViewListener;
	/**
	 * Set only when a tap opens a notification outside select mode.
	 */
	private Notification mLastNotificationSelected = null;
	/**
	 * Created by the first long press that starts action mode; selectDeselect and
	 * onSelectAllPressed report counts through it.
	 */
	private NotificationActionModeCallback mNotificationActionModeCallback;
	/**
	 * When false, taps on a row's front view are ignored; long presses still work.
	 */
	private boolean mSelectEnable = true;
	private NotificationSelector mNotificationSelector;

	/**
	 * Shared static instance: build clears the context and account after each call, but a list
	 * passed to showNotifications stays for the next build.
	 */
	public static final NotificationsViewAdapterBuilder BUILDER = new NotificationsViewAdapterBuilder();

	public static final class NotificationsViewAdapterBuilder {

		private Context mContext;
		private ClientAccount mClientAccount;
		private List<Notification> mNotificationList = null;

		public NotificationsViewAdapterBuilder withContext(Context context) {

			this.mContext = context;

			return this;
		}

		public NotificationsViewAdapterBuilder showNotifications(List<Notification> notificationList) {

			this.mNotificationList = notificationList;

			return this;
		}

		public NotificationsViewAdapterBuilder withClientAccount(ClientAccount clientAccount) {

			this.mClientAccount = clientAccount;

			return this;
		}

		/**
		 * Returns null unless both a context and an account were set. The int holder becomes a
		 * String by concatenation before setHolder. Both fields are cleared afterwards, so every
		 * build needs them set again.
		 */
		public NotificationsViewCursorAdapter build() {
			NotificationsViewCursorAdapter notificationsViewCursorAdapter = null;

			if (mContext != null && mClientAccount != null) {
				// The optional notification list goes to the DAO query as is and may be null.
				Cursor cursor = newCursor(mContext, mClientAccount.getAccountNumber(),
						mClientAccount.getClientBranch(), mClientAccount.getHolder(), mNotificationList);
				notificationsViewCursorAdapter = new NotificationsViewCursorAdapter(mContext, cursor, 0);

				notificationsViewCursorAdapter.setAccount(mClientAccount.getAccountNumber());
				notificationsViewCursorAdapter.setBranch(mClientAccount.getClientBranch());
				notificationsViewCursorAdapter.setHolder("" + mClientAccount.getHolder());
			}

			this.mContext = null;
			this.mClientAccount = null;

			return notificationsViewCursorAdapter;
		}
	}

	/**
	 * Protected, so instances come from BUILDER.
	 */
	protected NotificationsViewCursorAdapter(Context context, Cursor c, int flags) {
		super(context, c, flags);
		this.mDao = new NotificationDAO(context);
		mNotificationSelector = new NotificationSelector();
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		// attachToRoot is false because the list attaches the returned row itself.
		FrameLayout notificationItemContainer = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.notifications_swipe_list_view, parent, false);
		return notificationItemContainer;
	}

	/**
	 * Runs for new and recycled rows alike, so the back (swipe) view is hidden again and the
	 * title, date, colours and selection background are applied again from this row's
	 * notification.
	 */
	@Override
	public void bindView(View view, final Context context, final Cursor cursor) {
		FrameLayout notificationContainerView = (FrameLayout) view;
		// Tag is TAG plus the cursor position; for the fourth row that is
		// "NotificationsActivity3".
		notificationContainerView.setTag(TAG + cursor.getPosition());

		final NotificationItemView itemView = new NotificationItemView();
		itemView.setParentView(notificationContainerView);
		itemView.setFrontView(notificationContainerView.findViewById(R.id.front_notification));
		itemView.setBackView(notificationContainerView.findViewById(R.id.back_notification));

		itemView.getBackView().setVisibility(View.INVISIBLE);

		final Notification not = mDao.buildNotificacao(cursor);
		// Copies this row's branch, account and holder into mClientAccount, so later clicks use
		// the account of the last row bound.
		setBranchAccountHolder(not);

		itemView.getFrontView().setOnClickListener(configureClick(context, not));

		TextView tvTitle = (TextView) itemView.getFrontView().findViewById(R.id.tvTitle);
		TextView tvDate = (TextView) itemView.getFrontView().findViewById(R.id.tvDate);

		String title;

		// Uses the message when the title is empty; either text goes through handleTextOverflow
		// with a limit of 50 and a "..." suffix.
		if (StringUtil.isEmptyString(not.getTitle())) {
			title = StringUtil.handleTextOverflow(not.getNotificationMessage(), 50, "...");
		} else {
			title = StringUtil.handleTextOverflow(not.getTitle(), 50, "...");
		}
		tvTitle.setText(title);

		if (not.getCreationTimestamp() != null) {
			// Day/month/year with 24-hour time, in the Brazilian Portuguese locale; a null
			// timestamp leaves the date blank.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("pt", "BR"));
			tvDate.setText(sdf.format(not.getCreationTimestamp()));
		} else {
			tvDate.setText("");
		}

		// Viewed rows are drawn in normal dark grey, unviewed rows in bold black.
		if (not.isViewed()) {
			tvTitle.setTextColor(mContext.getResources().getColor(R.color.dark_gray_color));
			tvDate.setTextColor(mContext.getResources().getColor(R.color.dark_gray_color));

			tvTitle.setTypeface(null, Typeface.NORMAL);
			tvDate.setTypeface(null, Typeface.NORMAL);

		} else {
			tvTitle.setTextColor(mContext.getResources().getColor(android.R.color.black));
			tvDate.setTextColor(mContext.getResources().getColor(android.R.color.black));
			tvTitle.setTypeface(null, Typeface.BOLD);
			tvDate.setTypeface(null, Typeface.BOLD);
		}

		LinearLayout llColoredContainer = (LinearLayout) itemView.getFrontView().findViewById(R.id.colored_container);

		// Types other than FACEBANK get a grey strip; FACEBANK keeps the layout's own colour.
		if (not.getNotificationTypeCode() != EnumNotificationType.FACEBANK.getTypeCode())
			llColoredContainer.setBackgroundColor(Color.parseColor("#7c7c7c"));

		configureSelection(itemView.getFrontView(), not);
	}

	@Override
	public int getCount() {
		// Reports 0 for a missing or closed cursor, so the list stops reading rows after
		// closeCursor.
		return mCursor != null && !mCursor.isClosed() ? mCursor.getCount() : 0;
	}

	public void closeCursor() {
		if (mCursor != null && !mCursor.isClosed()) {
			mCursor.close();
		}
	}

	public Notification getLastNotificationSelected() {
		return mLastNotificationSelected;
	}

	/**
	 * Writes into the shared mClientAccount in place rather than replacing it.
	 */
	private void setBranchAccountHolder(Notification not) {
		setBranch(not.getBranch());
		setAccount(not.getAccount());
		setHolder(not.getHolder());
	}

	/**
	 * Moves the shared cursor to the tapped position before building the notification, and leaves
	 * the cursor at that position.
	 */
	public void clickOnNotification(Context context, int position) {
		getCursor().moveToPosition(position);

		Notification n = mDao.buildNotificacao(getCursor());

		n = mDao.buildNotificacao(getCursor());
		clickOnNotification(context, n);
	}

	/**
	 * The listener hears about every non-null tap first. In select mode the tap only toggles
	 * selection. Otherwise the notification is remembered, marked read, and then shown as
	 * informative when it has no action URL or requested through its URL.
	 */
	public void clickOnNotification(final Context context, Notification n) {
		if (n != null) {
			if (mNotificationsListener != null) {
				mNotificationsListener.onSelectNotification(n);
			}

			if (mClientAccount != null && n != null) {
				if (mNotificationSelector.isSelectModeActive()) {
					selectDeselect(n);
				} else {
					mLastNotificationSelected = n;
					setNotificationAsRead(context, n);

					if (StringUtil.isEmptyString(n.getActionUrl())) {
						mNotificationsListener.openInformativeNotification(n);

					} else {
						requestNotificationForUrl(context, n);
					}
				}
			}
		}
	}

	/**
	 * Ends action mode once the last selection is removed; otherwise updates the count shown, then
	 * redraws rows so highlights change.
	 */
	public void selectDeselect(Notification n) {
		mNotificationSelector.selectOrDeselectNotification(n);

		if (mNotificationSelector.getNotificationSelected().size() == 0 && mNotificationActionModeCallback != null) {
			mNotificationActionModeCallback.finishActionMode();
		} else {
			mNotificationActionModeCallback.updateCount(mNotificationSelector.getNotificationSelected().size());
		}

		notifyDataSetChanged();
	}

	/**
	 * Finds the protocol pattern for the action URL and picks the callback from the context type.
	 * Errors in the async result go to the listener, and successful results go to the chosen
	 * callback. Any exception while setting up is logged and swallowed.
	 */
	private void requestNotificationForUrl(final Context context, Notification n) {
		try {
			String operationPattern = ProtocolsConfig.getInstance().findPattern(n.getActionUrl());

			ActionCallback callback = null;
			// Tested before the general container case so tablet containers get the
			// request-on-transactional-area callback.
			if (context instanceof FragmentContainerActivityTablet) {
				callback = new RequestOnTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);

			} else if (context instanceof BaseFragmentContainerActivity) {
				callback = new ResetTransactionalAreaActionCallback((BaseFragmentContainerActivity) context);
			} else {
				callback = ProtocolsConfig.getInstance().getProtocol(operationPattern)
						.getActionCallback(context, operationPattern);
			}

			// Final copy so the anonymous callback below can capture it.
			final ActionCallback callback1 = callback;

			ProtocolAccessor<Screen, Activity> pa = new ProtocolAccessor<Screen, Activity>(
					operationPattern, context);

			pa.<Screen> getProtocolHandler().handle(
					context,
					new ActionCallback<Screen, Activity>() {
						@Override
						public void actionDone(AsyncResult<Screen> result) {
							if (result.getError() != null) {
								if (mNotificationsListener != null) {
									mNotificationsListener.notifyRequestError(result);
								}
							} else {
								callback1.actionDone(result);
							}
						}

						@Override
						public void updateContextActivity(
								Activity contextActivity) {

						}
					}, n.getActionUrl(),
					new HashMap<String, String>(), mClientAccount);
		} catch (Exception e) {
			BBLog.e(TAG, "execute.", e);
		}
	}

	private View.OnClickListener configureClick(final Context context, final Notification n) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mSelectEnable)
					clickOnNotification(context, n);
			}
		};
	}

	/**
	 * Marks the notification read in memory and in the DAO, refreshes the listener's list, then
	 * sends the VISUALIZADA status to the server with the notification's code.
	 */
	private void setNotificationAsRead(Context context, Notification n) {
		n.setViewed(true);
		mDao.updateViewedAction(n);

		if (mNotificationsListener != null) {
			mNotificationsListener.setUpdate(true);
			mNotificationsListener.updateList();
		}

		new NotificationSyncronizeManager()
				.updateNotificationStatus(context,
						NotificationURLFactory.getUrl(NotificationStatusEnum.VISUALIZADA),
						UtilNotification.createParameterMapToUpdateNotificationStatus(n.getNotificationCode()));
	}

	/**
	 * Assigns the field directly: the old cursor is not closed and observers are not notified.
	 */
	protected void setCursor(Cursor c) {
		this.mCursor = c;
	}

	/**
	 * Opens a new DAO for each query.
	 */
	private final static Cursor newCursor(Context context, String pAccount, String pBranch, int pHolder,
			List<Notification> pNotificationList) {
		return new NotificationDAO(context)
				.getCursorSearchWithoutBBMessageByClientAccount(
						pAccount, pBranch, pHolder, pNotificationList);
	}

	public NotificationUpdateBroadcastReceiver getNotificationUpdateBroadcastReceiver() {
		return mNotificationUpdateBroadcastReceiver;
	}

	public String getBranch() {
		return mClientAccount.getClientBranch();
	}

	/**
	 * Moves the shared cursor, so other readers of the cursor see this position afterwards.
	 */
	@Override
	public Notification getItem(int position) {
		Cursor c = this.getCursor();
		c.moveToPosition(position);
		Notification n = mDao.buildNotificacao(c);
		return n;
	}

	public void setBranch(String branch) {
		this.mClientAccount.setClientBranch(branch);
	}

	public String getAccount() {
		return mClientAccount.getAccountNumber();
	}

	public void setAccount(String account) {
		this.mClientAccount.setAccountNumber(account);
	}

	/**
	 * Converts the holder to a String by concatenation.
	 */
	public String getHolder() {
		return mClientAccount.getHolder() + "";
	}

	public void setHolder(String holder) {
		this.mClientAccount.setHolder(holder);
	}

	public NotificationsSwipeListViewListener getNotificationSwipeListViewListener() {
		return mNotificationSwipeListViewListener;
	}

	public void setNotificationSwipeListViewListener(NotificationsSwipeListViewListener notificationSwipeListViewListener) {
		this.mNotificationSwipeListViewListener = notificationSwipeListViewListener;
	}

	public void setNotificationsListener(NotificationsListener pNotificationsListener) {
		this.mNotificationsListener = pNotificationsListener;
	}

	public void setSelectStatus(boolean pStatus) {
		this.mSelectEnable = pStatus;
	}

	/**
	 * Sets the background in both branches because recycled rows keep the previous row's colour.
	 * The long-click handler acts only in a BaseActivity: in select mode it toggles this row,
	 * otherwise it starts support action mode and selects this row. It returns true to consume the
	 * press.
	 */
	private void configureSelection(View bindView, final Notification pNotification) {

		if (mNotificationSelector.isNotificationSelected(pNotification)) {
			bindView.setBackgroundColor(mContext.getResources().getColor(R.color.bb_app_notification_selected_background));
			bindView.findViewById(R.id.textContent).setBackgroundColor(
					mContext.getResources().getColor(R.color.bb_app_notification_selected_background));
		} else {
			bindView.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
			bindView.findViewById(R.id.textContent).setBackgroundColor(
					mContext.getResources().getColor(android.R.color.transparent));
		}

		bindView.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mContext instanceof BaseActivity) {
					if (mNotificationSelector.isSelectModeActive()) {
						selectDeselect(pNotification);
					} else {
						mNotificationActionModeCallback = new NotificationActionModeCallback((Activity) mContext,
								NotificationsViewCursorAdapter.this);

						((BaseActivity) mContext).startSupportActionMode(mNotificationActionModeCallback);
						mNotificationSelector.select(pNotification);
						notifyDataSetChanged();
					}
				}

				return true;
			}
		});

	}

	/**
	 * Collects the selected codes and asks the swipe listener to delete each one by id. If any
	 * were selected, it sends one APAGADA status update for all the codes, then clears the
	 * selection and refreshes the list.
	 */
	@Override
	public void onDeletePressed() {
		List<String> deletedNotificationCode = new ArrayList<String>();

		for (Notification n : mNotificationSelector.getNotificationSelected()) {
			deletedNotificationCode.add(n.getNotificationCode());

			NotificationsViewCursorAdapter.this.mNotificationSwipeListViewListener.deleteNotification(n.getId());
		}

		if (deletedNotificationCode.size() > 0)
			new NotificationSyncronizeManager().
					updateNotificationStatus(mContext, NotificationURLFactory.getUrl(NotificationStatusEnum.APAGADA),
							UtilNotification.createParameterMapToUpdateNotificationStatus(deletedNotificationCode));

		mNotificationSelector.deSelectAll();
		mNotificationsListener.setUpdate(true);
		mNotificationsListener.updateList();
	}

	/**
	 * Selects every row through getItem, which moves the shared cursor on each pass.
	 */
	@Override
	public void onSelectAllPressed() {
		for (int i = 0; i < getCount(); i++) {
			mNotificationSelector.select(getItem(i));
		}

		mNotificationActionModeCallback.updateCount(mNotificationSelector.getNotificationSelected().size());
		notifyDataSetChanged();
	}

	/**
	 * Clears the selection and redraws the rows.
	 */
	@Override
	public void onCancelPressed() {
		mNotificationSelector.deSelectAll();
		notifyDataSetChanged();
	}

	/**
	 * Reads the JSON from the "notification_group_parameter" extra, parses it into notifications,
	 * and fixes their verifier digits. It then looks up the first notification's account in the
	 * SQLite repository. When that account equals the adapter's current account, it swaps in a
	 * fresh cursor with no notification list. A failed lookup is logged and nothing changes.
	 */
	public final class NotificationUpdateBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (NotificationsViewCursorAdapter.this.mClientAccount != null) {
				String notificationIntentParameter = intent.getExtras().getString(
						"notification_group_parameter");

				List<Notification> notificationList = GCMIntentService
						.getNotificationListFromJson(notificationIntentParameter);

				if (notificationList != null && notificationList.size() > 0) {
					UtilNotification.updateVerifierDigit(notificationList);

					try {
						ClientAccountRepository clientAccountRepository = SqliteClientAccountRepository.getSharedInstance(context);
						ClientAccount clientAccountSearch = UtilNotification.buildClientAccount(notificationList.get(0));

						ClientAccount clientAccount = clientAccountRepository.search(clientAccountSearch);

						if (clientAccount != null && clientAccount.equals(NotificationsViewCursorAdapter.this.mClientAccount)) {

							Cursor cursor = newCursor(
									context, clientAccount.getAccountNumber(), clientAccount.getClientBranch(),
									clientAccount.getHolder(), null);

							NotificationsViewCursorAdapter.this.swapCursor(cursor);
							NotificationsViewCursorAdapter.this.notifyDataSetChanged();
						}
					} catch (CouldNotFindException e) {
						BBLog.e(TAG, e.getMessage());
					}
				}
			}
		}
	}

	/**
	 * Marks each selected notification read one at a time, so each one triggers its own DAO
	 * update, list refresh and server status call.
	 */
	@Override
	public void onReadAllPressed() {
		for (Notification n : mNotificationSelector.getNotificationSelected()) {
			setNotificationAsRead(mContext, n);
		}

		mNotificationSelector.deSelectAll();
		notifyDataSetChanged();
	}
}
