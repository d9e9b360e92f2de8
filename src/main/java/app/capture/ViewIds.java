package app.capture;

import br.com.bb.android.R;

public final class ViewIds {

    public static final int title = R.id.perspective_title;
    public static final int container = R.id.perspective_container;
    public static final int galleryButton = R.id.perspective_gallery_button;
    public static final int chequeGuide = R.id.perspective_cheque_guide;
    public static final int captureButton = R.id.perspective_capture_button;
    public static final int cameraPreview = R.id.perspective_camera_preview;
}
