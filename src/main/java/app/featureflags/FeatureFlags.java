package app.featureflags;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Consulta às flags de funcionalidade recebidas do servidor ({@link FeatureFlagStore}), com o
 * contexto do aplicativo guardado em {@link #initialize}.
 */
public final class FeatureFlags {

    private static FeatureFlags instance;

    private final Context context;

    private FeatureFlags(Context context) {
        this.context = context;
    }

    public static synchronized void initialize(Context context) {
        instance = new FeatureFlags(context == null ? null : context.getApplicationContext());
    }

    /** The shared instance; before {@link #initialize} one without context. */
    public static synchronized FeatureFlags getInstance() {
        if (instance == null) {
            instance = new FeatureFlags(null);
        }
        return instance;
    }

    public boolean isEnabled(String featureName) {
        return FeatureFlagStore.INSTANCE.isEnabled(context, featureName);
    }

    /** The flag's value (lower case), or null when the flag is absent. */
    public String getString(String featureName) {
        return FeatureFlagStore.INSTANCE.getFlagValue(featureName);
    }

    /** Adds or replaces flags. */
    public void update(Map<String, String> flags) {
        FeatureFlagStore.INSTANCE.updateFlags(context, flags == null ? new HashMap<String, String>() : flags);
    }

    /** Records the login type flags (e.g. SAFE_MODE). */
    public void setLoginType(Map<String, String> loginTypeFlags) {
        update(loginTypeFlags);
    }
}
