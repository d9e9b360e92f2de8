package common;

import br.com.bb.android.R;

public final class CameraPreview {

    public static final int loupeRadius = R.dimen.perspective_loupe_radius;
    public static final int loupeTopOffset = R.dimen.perspective_loupe_top_offset;
}
