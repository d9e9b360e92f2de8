/*
 * Declares two per-account unread counts, default notifications and messages, each as an int.
 */
package br.com.bb.notification.counter;

import br.com.bb.android.accountmanager.ClientAccount;

public interface NotificationCounter {

	int getDefaultNotificationsNotRead(ClientAccount clientAccount);

	int getBBMessagesNotRead(ClientAccount clientAccount);
}
