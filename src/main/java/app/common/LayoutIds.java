package app.common;

import br.com.bb.android.R;

public final class LayoutIds {

    public static final int PERSPECTIVE = R.layout.perspective_crop_fragment;
}
