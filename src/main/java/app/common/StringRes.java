package app.common;

import br.com.bb.android.R;

public final class StringRes {

    public static final int TITLE = R.string.perspective_error_title;
    public static final int MESSAGE = R.string.perspective_error_message;
    public static final int PROGRESS = R.string.perspective_cropping;
}
