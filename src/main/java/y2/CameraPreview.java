package y2;

import br.com.bb.android.R;

public final class CameraPreview {

    public static final int magnifierRadius = R.dimen.perspective_loupe_radius;
    public static final int magnifierOffset = R.dimen.perspective_loupe_top_offset;
}
