/*
 * Pairs each error kind with a fixed integer status code, from NONE at 0 to EXPIRED at 3.
 */
package br.com.bb.android.notifications.syncronize.manager;

public enum NotificationErrorMessageEnum {

	NONE(0), PARSE_ERROR(1), NOT_SAVED_ACCOUNT(2), EXPIRED(3);

	private int mStatusCode;

	private NotificationErrorMessageEnum(int statusCode) {
		this.mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}

}
