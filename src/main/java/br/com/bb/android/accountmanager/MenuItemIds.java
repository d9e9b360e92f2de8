package br.com.bb.android.accountmanager;

/**
 * View ids of the account list rows, the undo bar and the message banner.
 */
public final class MenuItemIds {

	public static final int backView = R.id.accm_back_view;
	public static final int frontView = R.id.accm_front_view;
	public static final int placeholderLayout = R.id.accm_placeholder_layout;
	public static final int titleTextView = R.id.accm_title_text_view;
	public static final int undoButton = R.id.accm_undo_button;

	private MenuItemIds() {
	}
}
