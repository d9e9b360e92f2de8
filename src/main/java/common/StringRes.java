package common;

import br.com.bb.android.R;

public final class StringRes {

    public static final int dialogTitle = R.string.perspective_permission_title;
    public static final int dialogMessage = R.string.perspective_permission_message;
}
