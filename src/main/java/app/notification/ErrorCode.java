/*
 * Error kinds, each paired with a fixed integer code read through getCode.
 */
package app.notification;

public enum ErrorCode {
	NONE(0),
	PARSE_ERROR(1),
	NOT_SAVED_ACCOUNT(2),
	EXPIRED(3);

	private int code;

	private ErrorCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}
}
