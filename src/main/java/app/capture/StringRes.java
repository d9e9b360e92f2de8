package app.capture;

import br.com.bb.android.R;

public final class StringRes {

    public static final int pictureProgress = R.string.perspective_taking_picture;
}
