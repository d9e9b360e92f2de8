package common;

import br.com.bb.android.R;

public final class LayoutIds {

    public static final int activityLayout = R.layout.perspective_activity;
}
