package app.capture;

import br.com.bb.android.R;

public final class LayoutIds {

    public static final int cameraFragment = R.layout.perspective_camera_fragment;
    public static final int documentMask = R.layout.perspective_document_mask;
    public static final int rgMask = R.layout.perspective_rg_mask;
}
