package br.com.bb.android.accountmanager;

/**
 * String resource ids of the account selection (edit) mode.
 */
public final class StringIds {

	public static final int toastMessage = R.string.accm_not_possible_undo_operation;
	public static final int countLabelSingular = R.string.accm_message_undo_1;
	public static final int countLabelPlural = R.string.accm_message_undo_2;
	public static final int removeTitle = R.string.accm_label_delete;

	private StringIds() {
	}
}
