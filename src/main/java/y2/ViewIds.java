package y2;

import br.com.bb.android.R;

public final class ViewIds {

    public static final int fragmentContainer = R.id.perspective_container;
}
