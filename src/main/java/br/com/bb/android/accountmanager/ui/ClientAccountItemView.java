package br.com.bb.android.accountmanager.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import accountlist.AccountItemView;
import account.type.AccountType;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.pj.ClientAccountPJ;
import br.com.bb.android.accountmanager.ui.swipe.BaseSwipeListViewListener;
import br.com.bb.android.accountmanager.ui.swipe.BaseSwipeListViewPJListener;
import br.com.bb.android.api.components.BBBadgedCircleImageView;
import br.com.bb.notification.counter.NotificationCounter;
import br.com.bb.segmentation.client.EAccountSegment;

/**
 * Account manager row: the account list row ({@link AccountItemView}) bound to a stored account
 * (PF or PJ), with the swipe undo button wired to the account manager swipe listeners and a badge
 * counting the unread notifications of the account.
 */
public class ClientAccountItemView extends AccountItemView {

	private NotificationCounter mNotificationCounter;

	public ClientAccountItemView(Context context, boolean swipeable, AccountType clientSegment) {
		super(context, swipeable, clientSegment);
	}

	/**
	 * Binds a PF account; the row identifier is the account identifier.
	 */
	public void configureItem(ClientAccount clientAccount, int height) {
		setIndexAccount(clientAccount != null ? clientAccount.getIdentifierLong() : -1);
		bindAccount(clientAccount, height);
	}

	/**
	 * Binds a PJ account: its name and J key, with the PJ identifier as the row identifier.
	 */
	public void configureItem(ClientAccountPJ clientAccountPJ, int height, boolean swipe) {
		if (clientAccountPJ == null) {
			bindAccountEditable(null, null, height, swipe);
			return;
		}
		ClientAccount account = new ClientAccount();
		account.setIdentifier(clientAccountPJ.getIdentifier());
		account.setClientName(clientAccountPJ.getClientName());
		account.setjKey(clientAccountPJ.getJKey());
		bindAccountEditable(account, null, height, swipe);
	}

	public void setBaseSwipeListViewListener(BaseSwipeListViewListener listener) {
		getUndoButton().setOnClickListener(listener);
		getUndoButton().setTag(getAccountIdentifier());
	}

	public void setBaseSwipeListViewPJListener(BaseSwipeListViewPJListener listener) {
		getUndoButton().setOnClickListener(listener);
		getUndoButton().setTag(getAccountIdentifier());
	}

	public void setNotificationCounter(NotificationCounter notificationCounter) {
		mNotificationCounter = notificationCounter;
	}

	public void setSegment(EAccountSegment segment) {
		setSegment(segment == null ? null : AccountType.fromCode(segment.getTypeCode()));
	}

	/**
	 * Shows on the avatar badge the unread notifications and BB messages of the account.
	 */
	public void updateBadgeImage(ClientAccount clientAccount) {
		BBBadgedCircleImageView avatar = findAvatar(this);
		if (avatar == null) {
			return;
		}
		int unread = 0;
		if (mNotificationCounter != null && clientAccount != null) {
			unread = mNotificationCounter.getDefaultNotificationsNotRead(clientAccount)
					+ mNotificationCounter.getBBMessagesNotRead(clientAccount);
		}
		avatar.updateBadge(unread);
	}

	private static BBBadgedCircleImageView findAvatar(View view) {
		if (view instanceof BBBadgedCircleImageView) {
			return (BBBadgedCircleImageView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				BBBadgedCircleImageView found = findAvatar(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
