package app.chat2;

import br.com.bb.android.R;

/**
 * Button texts of the chat confirmation dialog.
 */
public final class StyleIds {

    public static final int positiveButton = R.string.yes;
    public static final int negativeButton = R.string.no;

    private StyleIds() {
    }
}
