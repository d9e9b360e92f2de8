package barcode2;

import br.com.bb.android.R;

public final class StringRes {

    public static final int CAMERA_RATIONALE_TITLE = R.string.app_permission_dialog_title;
    public static final int CAMERA_RATIONALE_MESSAGE = R.string.app_permission_camera_pagar_receber;
}
