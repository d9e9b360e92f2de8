package app.common;

import br.com.bb.android.R;

public final class Dimens {

    public static final int PADDING = R.dimen.perspective_polygon_padding;
    public static final int INSET = R.dimen.perspective_corner_inset;
}
