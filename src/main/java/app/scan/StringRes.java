package app.scan;

import br.com.bb.android.R;

public final class StringRes {

    public static final int takingPicture = R.string.perspective_taking_picture;
    public static final int cropping = R.string.perspective_cropping;
    public static final int errorMessage = R.string.perspective_error_message;
    public static final int errorTitle = R.string.perspective_error_title;
}
