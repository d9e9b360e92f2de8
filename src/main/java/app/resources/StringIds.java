package app.resources;

import br.com.bb.android.R;

/**
 * Textos das telas de contas e login internacional (recursos de string).
 */
public final class StringIds {

    public static final int authorizationMessage = R.string.authorization_message;
    public static final int authorizationTitle = R.string.authorization_title;
    public static final int countLabelPlural = R.string.count_label_plural;
    public static final int countLabelSingular = R.string.count_label_singular;
    public static final int deleteAccountMessage = R.string.delete_account_message;
    public static final int deleteAccountTitle = R.string.delete_account_title;
    public static final int errorDialogButton = R.string.error_dialog_button;
    public static final int errorDialogTitle = R.string.error_dialog_title;
    public static final int errorTitle = R.string.error_title;
    public static final int loadingMessage = R.string.loading_message;
    public static final int noResultMessage = R.string.no_result_message;
    public static final int removeTitle = R.string.remove_title;
    public static final int toastMessage = R.string.toast_message;

    private StringIds() {
    }
}
