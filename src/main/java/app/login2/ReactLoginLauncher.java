package app.login2;

import android.content.Context;

import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.reactnative.ReactLoginActivity;

public final class ReactLoginLauncher {

    /**
     * Fornece a classe da activity de login em React Native.
     *
     * @param context - Contexto atual
     * @return classe da activity de login
     */
    public static Class<? extends BaseActivity> getLoginActivityClass(final Context context) {
        return ReactLoginActivity.class;
    }
}
