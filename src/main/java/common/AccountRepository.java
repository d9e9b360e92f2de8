package common;

import br.com.bb.android.R;

public final class AccountRepository {

    public static final int validColor = R.color.perspective_valid_shape;
    public static final int invalidColor = R.color.perspective_invalid_shape;
}
