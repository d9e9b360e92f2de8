package common;

import br.com.bb.android.R;

public final class ServerRegion {

    public static final int cornerDrawable = R.drawable.perspective_corner;
}
