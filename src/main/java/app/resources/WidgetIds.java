package app.resources;

import br.com.bb.android.R;

/**
 * Ids das views das telas de contas e login internacional.
 */
public final class WidgetIds {

    public static final int accountIdText = R.id.account_id_text;
    public static final int accountNameText = R.id.account_name_text;
    public static final int deleteButton = R.id.delete_button;
    public static final int detailsArea = R.id.details_area;
    public static final int detailsLink = R.id.details_link;
    public static final int divider = R.id.divider;
    public static final int emptyView = R.id.empty_view;
    public static final int hiddenView = R.id.hidden_view;
    public static final int infoView = R.id.info_view;
    public static final int loginButton = R.id.login_button;
    public static final int logo = R.id.logo;
    public static final int passwordInput = R.id.password_input;
    public static final int recyclerView = R.id.recycler_view;
    public static final int swipeLayout = R.id.swipe_layout;
    public static final int userInput = R.id.user_input;

    private WidgetIds() {
    }
}
