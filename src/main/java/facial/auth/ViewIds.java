package facial.auth;

/**
 * Fixed view ids for the primary and secondary buttons.
 */
public final class ViewIds {
    public static final int primaryViewId = R.id.goTobutton;
    public static final int secondaryViewId = R.id.deleteSessionsButton;
}
