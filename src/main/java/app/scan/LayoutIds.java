package app.scan;

import br.com.bb.android.R;

public final class LayoutIds {

    public static final int cameraFragment = R.layout.perspective_scan_camera_fragment;
    public static final int cropFragment = R.layout.perspective_crop_fragment;
}
