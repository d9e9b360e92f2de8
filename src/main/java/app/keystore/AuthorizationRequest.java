package app.keystore;

import android.content.Context;

/**
 * A profiling request: the context it runs in.
 */
public class AuthorizationRequest {

    public final Context context;

    public AuthorizationRequest(Context context) {
        this.context = context;
    }
}
