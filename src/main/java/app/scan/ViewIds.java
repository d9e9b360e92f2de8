package app.scan;

import br.com.bb.android.R;

public final class ViewIds {

    public static final int captureButton = R.id.perspective_capture_button;
    public static final int cameraSurface = R.id.perspective_camera_preview;
    public static final int cameraLayout = R.id.perspective_camera_layout;
    public static final int cropImage = R.id.perspective_image;
    public static final int confirmButton = R.id.perspective_confirm_button;
    public static final int cancelButton = R.id.perspective_cancel_button;
    public static final int imageFrame = R.id.perspective_image_container;
    public static final int polygonView = R.id.perspective_polygon_view;
}
