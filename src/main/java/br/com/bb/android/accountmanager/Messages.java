package br.com.bb.android.accountmanager;

/**
 * Messages shown by the account list swipe.
 */
public final class Messages {

	public static final int SWIPE_MESSAGE = R.string.accm_not_possible_undo_operation;

	private Messages() {
	}
}
