package app.common;

import br.com.bb.android.R;

public final class ViewIds {

    public static final int IMAGE = R.id.perspective_image;
    public static final int CONFIRM_BUTTON = R.id.perspective_confirm_button;
    public static final int CANCEL_BUTTON = R.id.perspective_cancel_button;
    public static final int IMAGE_CONTAINER = R.id.perspective_image_container;
    public static final int POLYGON_VIEW = R.id.perspective_polygon_view;
}
