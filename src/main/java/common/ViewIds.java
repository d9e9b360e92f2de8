package common;

import br.com.bb.android.R;

public final class ViewIds {

    public static final int container = R.id.perspective_container;
}
