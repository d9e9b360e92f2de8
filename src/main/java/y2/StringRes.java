package y2;

import br.com.bb.android.R;

public final class StringRes {

    public static final int saveErrorFormat = R.string.perspective_save_error_format;
    public static final int errorTitle = R.string.perspective_error_title;
    public static final int permissionTitle = R.string.perspective_permission_title;
    public static final int permissionMessage = R.string.perspective_permission_message;
}
