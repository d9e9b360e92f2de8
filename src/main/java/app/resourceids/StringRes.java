package app.resourceids;

import br.com.bb.android.R;

/**
 * Textos das telas de menu e galeria (recursos de string).
 */
public final class StringRes {

    public static final int actionError = R.string.action_error;
    public static final int actionErrorMessage = R.string.action_error_message;
    public static final int collapsedButtonText = R.string.collapsed_button_text;
    public static final int emptyListMessage = R.string.empty_list_message;
    public static final int errorLogCode = R.string.error_log_code;
    public static final int errorLogMessage = R.string.error_log_message;
    public static final int errorMessage = R.string.error_message;
    public static final int errorTitle = R.string.error_title;
    public static final int expandedButtonText = R.string.expanded_button_text;
    public static final int itemRemovalError = R.string.item_removal_error;
    public static final int loadErrorMessage = R.string.load_error_message;
    public static final int loadingMessage = R.string.loading_message;
    public static final int removeItemErrorFormat = R.string.remove_item_error_format;
    public static final int requestError = R.string.request_error;
    public static final int requestErrorMessage = R.string.request_error_message;

    private StringRes() {
    }
}
