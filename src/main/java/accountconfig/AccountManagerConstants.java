package accountconfig;

/**
 * Modes in which a screen opens the account manager. The value is the React login bundle's
 * {@code loginComponentMode} (see NfcAccountSelectionActivity), so the native list and the React
 * bundle are opened in the same mode.
 */
public final class AccountManagerConstants {

    /** The account manager shown to pick the account a flow runs with. */
    public static final String ACCOUNT_MANAGER_MODE = "selectAccountMode";

    private AccountManagerConstants() {
    }
}
