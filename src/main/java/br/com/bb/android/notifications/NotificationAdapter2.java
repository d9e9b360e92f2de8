/*
 * Shows the notification list and drives its tap and multi-select behaviour. Each entry is either
 * a section header (ismSection) labelled with branch and account, or a notification row styled as
 * read or unread. A long press starts a support action mode and collects rows in a
 * NotificationList. The action mode callback then calls back into onReadAll, onDelete, onSelectAll
 * or onClosed. A tap marks the notification viewed, both in NotificationDao and on the server. It
 * then hands the notification to the NotificationView callback or to PushOnContainerActivity.
 * onDelete uses both callback and listener, so setCallback and setListener must be called before a
 * delete is triggered.
 */
package br.com.bb.android.notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.notifications.externalpushes.PushOnContainerActivity;

import app.notifications.NotificationUtil;
import app.notifications.NotificationType;
import app.notifications.SelectionActionModeCallback;
import app.notifications.SelectionListener;
import app.notifications.NotificationList;
import app.notifications.NotificationStatus;
import app.notifications.NotificationView;
import app.notifications.SwipeDeleteAdapterController;

import app.notifications2.NotificationDao;

import app.notification.NotificationSyncManager;
import app.notification.NotificationUrls;

import app.http2.ViewHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NotificationAdapter2 extends BaseAdapter implements
		SelectionListener {
	public static final String TAG = NotificationsActivity.class
			.getSimpleName();
	public static final NotificationAdapter2.SelectionHolder selectionHolder = new NotificationAdapter2.SelectionHolder();
	private NotificationView callback;
	private Context context;
	/**
	 * Replaced on every tap that reaches onItemClick with a non-null item.
	 */
	private Notification currentNotification = null;
	private final NotificationDao database;
	private LayoutInflater inflater;
	private List<Notification> notifications;
	private ClientAccount accountInfo;
	/**
	 * Rows in this selection are highlighted. While it is non-empty, taps and long presses toggle
	 * membership instead of opening the notification.
	 */
	private NotificationList selection;
	/**
	 * Stays null until the first long press starts the action mode.
	 */
	private SelectionActionModeCallback actionMode;
	private SwipeDeleteAdapterController listener;
	/**
	 * Gates only the tap listener; long presses still work when this is false.
	 */
	private boolean clickEnabled = true;

	/**
	 * Builds its own NotificationDao and starts with an empty selection.
	 */
	protected NotificationAdapter2(final Context context,
			final List<Notification> notifications) {
		this.context = context;
		this.notifications = notifications;
		this.accountInfo = new ClientAccount();
		this.database = new NotificationDao(context);
		this.inflater = LayoutInflater.from(context);
		this.selection = new NotificationList();
	}
	/**
	 * Creates a click listener for an item in the list of notifications.
	 * @param context - The context for the click
	 * @param notification - The notification associated to the item that yields the event
	 * @return A click listener
	 */
	private View.OnClickListener createClickListener(final Context context,
			final Notification notification) {
		// clickEnabled is read when the click happens, not when the listener is made, so
		// setClickEnabled also affects rows that are already bound.
		return new View.OnClickListener() {
			public void onClick(final View view) {
				if (clickEnabled) {
					NotificationAdapter2.this.onItemClick(context, notification);
				}
			}
		};
	}

	/**
	 * Rows are recycled, so both branches set a background; otherwise a reused row would keep the
	 * previous highlight.
	 */
	private void setupSelection(final View item, final Notification notification) {
		if (this.selection.containsNotification(notification)) {
			item.setBackgroundColor(this.context
					.getResources()
					.getColor(
							R.color.bb_app_notification_selected_background));
			item.findViewById(R.id.textContent)
					.setBackgroundColor(
							this.context
									.getResources()
									.getColor(
											R.color.bb_app_notification_selected_background));

		} else {
			item.setBackgroundColor(context.getResources().getColor(
					R.color.transparent));
			item.findViewById(R.id.textContent).setBackgroundColor(
					context.getResources().getColor(R.color.transparent));
		}

		// Works only when the context is a BaseActivity, because the action mode is started
		// through it. With a selection already active, the press toggles this item. Otherwise it
		// opens the action mode with this adapter as listener and selects the pressed item.
		// Returning true consumes the event, so the tap listener does not also fire.
		item.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				if (NotificationAdapter2.this.context instanceof BaseActivity) {
					if (NotificationAdapter2.this.selection.hasNotifications()) {
						deselect(notification);
					} else {
						NotificationAdapter2.this.actionMode = new SelectionActionModeCallback(
								(Activity) NotificationAdapter2.this.context,
								NotificationAdapter2.this);

						((BaseActivity) NotificationAdapter2.this.context)
								.startSupportActionMode(NotificationAdapter2.this.actionMode);

						NotificationAdapter2.this.selection
								.addNotification(notification);

						// Redraws the list so the new highlight shows.
						notifyDataSetChanged();
					}
				}

				return true;
			}
		});
	}

	private void openDetails(final Context context,
			final Notification notification) {
		Intent it = new Intent(context, PushOnContainerActivity.class);
		// PushOnContainerActivity.onCreate reads this "notificacao" extra before looking for a
		// JSON list.
		it.putExtra("notificacao", notification);
		context.startActivity(it);
	}

	private void fillAccountInfo(final Notification notification) {
		// Runs for every bound row, so accountInfo ends up holding the last row bound, not
		// necessarily the one tapped.
		this.setClientBranch(notification.getBranch());
		this.setAccountNumber(notification.getAccount());
		this.setHolder(notification.getHolder());
	}

	private void markAsViewed(final Context context,
			final Notification notification) {
		// Notifications flagged by isSolbeLixNotification are left untouched: no flag, no refresh,
		// no status update.
		if (notification.isSolbeLixNotification()) {
			return;
		}

		notification.setViewed(true);
		this.database.updateViewed(notification);

		// A refresh with a loading indicator is requested before the VISUALIZADA status update is
		// sent.
		if (this.callback != null) {

			this.callback.setLoading(true);
			this.callback.refreshList();
		}
		new NotificationSyncManager()
				.sendStatusUpdate(
						context,
						NotificationUrls.getStatusUrl(NotificationStatus.VISUALIZADA),
						NotificationUtil.buildParams(notification
								.getNotificationCode()));

	}

	/**
	 * Each selected item goes through markAsViewed on its own. Three selected rows mean three
	 * refreshes and three status requests.
	 */
	@Override
	public void onReadAll() {
		for (final Notification notification : this.selection
				.getNotifications()) {
			markAsViewed(this.context, notification);
		}

		this.selection.clear();
		notifyDataSetChanged();
	}

	@Override
	public void onClosed() {
		this.selection.clear();
		notifyDataSetChanged();
	}

	/**
	 * Each selected notification is deleted locally by id. All their codes go into one APAGADA
	 * request. For example, three selected rows give three local deletes and a single request
	 * carrying three codes.
	 */
	@Override
	public void onDelete() {

		final List<String> notificationCodes = new ArrayList<String>();

		for (final Notification notification : this.selection
				.getNotifications()) {
			notificationCodes.add(notification.getNotificationCode());

			this.listener.deleteNotification(notification.getId());
		}

		// With an empty selection no request is sent.
		if (notificationCodes.size() > 0) {
			new NotificationSyncManager().sendStatusUpdate(this.context,
					NotificationUrls.getStatusUrl(NotificationStatus.APAGADA),
					NotificationUtil.buildStatusSyncParams(notificationCodes));
		}

		this.selection.clear();

		this.callback.setLoading(true);
		this.callback.refreshList();

	}

	@Override
	public void onSelectAll() {
		// Header entries are skipped, so the count shown in the action mode includes only
		// notification rows.
		for (int i = 0; i < this.getCount(); i++) {
			// Headers are skipped, so only real notifications enter the selection.
			final Notification item = (Notification) this.getItem(i);
			if (!item.ismSection()) {
				this.selection.addNotification(item);
			}
		}

		// The count is the size of the whole selection after adding.
		this.actionMode.setCount(this.selection.getNotifications().size());
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.notifications.size();
	}

	@Override
	public Object getItem(final int i) {
		return this.notifications.get(i);
	}

	@Override
	public long getItemId(final int i) {
		// Headers also report their own notification id here.
		return this.notifications.get(i).getId();
	}

	@Override
	public View getView(final int i, final View v, final ViewGroup viewGroup) {
		View row;

		// Headers and notification rows share one layout. Each branch below must therefore set the
		// visibility of every part, or a recycled row would show leftovers from its previous use.
		if (v == null) {
			LayoutInflater inflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.push_notificatios_swipe_list_view,
					null);
		} else {
			row = v;
		}

		// Reset on every bind because a recycled row may have been at another position.
		row.setTag(TAG + i);
		final Notification notification = this.notifications.get(i);
		// Se mSection for true esconde itens que nao sejam do cabecalho para a
		// view nao se repetir e configura o titulo do cabecalho
		if (notification.ismSection()) {
			row.findViewById(R.id.ll_header).setVisibility(View.VISIBLE);
			row.findViewById(R.id.front_notification).setVisibility(View.GONE);
			row.findViewById(R.id.colored_container)
					.setVisibility(View.GONE);
			row.findViewById(R.id.textContent).setVisibility(View.GONE);

			final TextView txtHeader = (TextView) row
					.findViewById(R.id.txtHeader);

			// Quando a notificacao nao possuir agencia e conta vinculadas eh
			// exibida uma mensagem de Nao correntista
			txtHeader
					.setText("".equals(notification.getBranch())
							&& "".equals(notification.getAccount()) ? "N\u00e3o correntista"
							: "AG : " + notification.getBranch() + " CC :"
									+ notification.getAccount());

		} else {

			row.findViewById(R.id.ll_header).setVisibility(View.GONE);

			row.findViewById(R.id.front_notification).setVisibility(
					View.VISIBLE);
			row.findViewById(R.id.colored_container).setVisibility(
					View.VISIBLE);
			row.findViewById(R.id.textContent).setVisibility(
					View.VISIBLE);

			final LinearLayout parent = (LinearLayout) row
					.findViewById(R.id.front_notification);

			// Copies branch, account and holder into accountInfo.
			this.fillAccountInfo(notification);

			ViewHelper.setClickListener(
					row.findViewById(R.id.front_notification),
					this.createClickListener(this.context, notification));

			final TextView titleText = (TextView) parent
					.findViewById(R.id.tvTitle);
			final TextView dateText = (TextView) parent.findViewById(R.id.tvDate);

			// Shows the message, not the title, cut to 50 characters with "..." appended.
			titleText.setText(StringUtil.handleTextOverflow(
					notification.getNotificationMessage(), 50, "..."));

			// Falls back to an empty string, so a recycled row never keeps an older date.
			String data = "";
			if (notification.getCreationTimestamp() != null) {
				// Day/month/year with 24-hour time, formatted in the pt-BR locale.
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", new Locale("pt", "BR"));
				data = sdf.format(notification.getCreationTimestamp());
			}
			dateText.setText(data);

			// Read rows are drawn dark gray and normal weight; unread rows are black and bold.
			if (notification.isViewed()) {
				titleText.setTextColor(this.context.getResources().getColor(
						R.color.dark_gray_color));
				dateText.setTextColor(this.context.getResources().getColor(
						R.color.dark_gray_color));

				titleText.setTypeface(null, Typeface.NORMAL);
				dateText.setTypeface(null, Typeface.NORMAL);
			} else {

				titleText.setTextColor(this.context.getResources().getColor(
						R.color.qr_code_black));
				dateText.setTextColor(this.context.getResources().getColor(
						R.color.qr_code_black));

				titleText.setTypeface(null, Typeface.BOLD);
				dateText.setTypeface(null, Typeface.BOLD);
			}

			final LinearLayout colorContainer = (LinearLayout) row.findViewById(R.id.front_notification).findViewById(R.id.colored_container);

			// Only non-FACEBANK types get the fixed gray; for FACEBANK the container colour is not
			// set here.
			if (notification.getNotificationTypeCode() != NotificationType.FACEBANK
					.getCode()) {
				colorContainer.setBackgroundColor(Color
						.parseColor("#7c7c7c"));
			}

			this.setupSelection(row.findViewById(R.id.front_notification),
					notification);

		}

		return row;
	}

	/**
	 * A null item opens login with an empty pending operation, but only inside
	 * PushOnContainerActivity. Confidential items do nothing here. Otherwise the callback is told
	 * first. If a selection is active the item is toggled; if not, it is marked viewed and then
	 * shown by showRemoved when it has no action URL, or opened in detail.
	 */
	public void onItemClick(final Context context, final Notification item) {
		if (item != null) {

			this.currentNotification = item;

			if (!item.isConfidential()) {
				if (this.callback != null) {
					this.callback.showNotification(item);
				}

				if (this.selection.hasNotifications()) {
					deselect(item);
				} else {
					markAsViewed(context, this.currentNotification);

					if (StringUtil.isEmptyString(item.getActionUrl())) {
						this.callback.showRemoved(item);
					} else {
						this.openDetails(context, item);
					}
				}
			}

		} else if (context instanceof PushOnContainerActivity) {
			((PushOnContainerActivity) context).startLoginWithPendingOperation(
					"", new HashMap<String, String>());
		}
	}
	
	/**
	 * Toggles membership. When the selection becomes empty and an action mode exists, that mode is
	 * finished; otherwise its count is updated.
	 */
	public void deselect(Notification item) {
		this.selection.toggleNotification(item);
		if (this.selection.getNotifications().size() == 0
				&& this.actionMode != null) {
			this.actionMode.finishActionMode();
		} else {
			this.actionMode.setCount(this.selection.getNotifications().size());
		}
		notifyDataSetChanged();
	}

	public void setAccountNumber(String accountNumber) {
		this.accountInfo.setAccountNumber(accountNumber);
	}

	public void setClientBranch(String clientBranch) {
		this.accountInfo.setClientBranch(clientBranch);
	}

	public void setHolder(String holder) {
		this.accountInfo.setHolder(holder);
	}

	public void setCallback(NotificationView callback) {
		this.callback = callback;
	}

	public void setListener(SwipeDeleteAdapterController listener) {
		this.listener = listener;
	}

	public void setClickEnabled(boolean clickEnabled) {
		this.clickEnabled = clickEnabled;
	}

	/**
	 * Does not notify the list; the caller has to call notifyDataSetChanged afterwards.
	 */
	public void setNotifications(List<Notification> notifications) {
		this.notifications = notifications;
	}

	public static final class SelectionHolder {
		private List<Notification> selected = null;
	}

}
