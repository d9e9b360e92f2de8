package app.scan;

import br.com.bb.android.R;

public final class DimenIds {

    public static final int captureButtonSize = R.dimen.perspective_capture_button_size;
    public static final int polygonPadding = R.dimen.perspective_polygon_padding;
    public static final int cornerInset = R.dimen.perspective_corner_inset;
}
