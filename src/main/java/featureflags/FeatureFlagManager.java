package featureflags;

import android.content.Context;

import java.util.Map;
import java.util.function.IntConsumer;

import app.featureflags.FeatureFlagStore;
import kotlin.Unit;

/**
 * Acesso dos módulos nativos às flags de funcionalidade ({@link FeatureFlagStore}).
 */
public final class FeatureFlagManager {

    public static final FeatureFlagManager INSTANCE = new FeatureFlagManager();

    private FeatureFlagManager() {
    }

    /** Adds or replaces flags. */
    public void save(Context context, Map<String, String> flags) {
        FeatureFlagStore.INSTANCE.updateFlags(context, flags);
    }

    public boolean isEnabled(Context context, String featureName) {
        return FeatureFlagStore.INSTANCE.isEnabled(context, featureName);
    }

    /** The flag's value (lower case), or null when the flag is absent. */
    public String getString(String featureName) {
        return FeatureFlagStore.INSTANCE.getFlagValue(featureName);
    }

    /** Calls the consumer with the flag's integer value when the flag is set. */
    public void withValue(String featureName, IntConsumer consumer) {
        FeatureFlagStore.INSTANCE.readIntFlag(featureName, value -> {
            consumer.accept(value);
            return Unit.INSTANCE;
        });
    }
}
