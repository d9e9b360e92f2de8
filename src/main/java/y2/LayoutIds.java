package y2;

import br.com.bb.android.R;

public final class LayoutIds {

    public static final int activityContainer = R.layout.perspective_activity;
}
