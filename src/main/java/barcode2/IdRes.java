package barcode2;

import br.com.bb.android.R;

public final class IdRes {

    public static final int surfaceView = R.id.surfaceView;
    public static final int cameraContainer = R.id.cameraContainer;
    public static final int backButton = R.id.ivback;
}
