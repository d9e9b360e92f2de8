package facial.auth;

/**
 * Fixed view ids for the primary and secondary buttons, and the fonts of the face screens.
 */
public final class ViewIds {
    public static final int primaryViewId = R.id.goTobutton;
    public static final int secondaryViewId = R.id.deleteSessionsButton;
    public static final int boldFont = R.font.bold_font;
    public static final int regularFont = R.font.regular_font;
}
