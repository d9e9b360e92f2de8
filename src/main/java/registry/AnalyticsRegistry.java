package registry;

import log.Logger;

/**
 * Registra os destinos de log do aplicativo.
 */
public final class AnalyticsRegistry {

    private AnalyticsRegistry() {
    }

    public static void register(Logger.LogTree tree) {
        Logger.plant(tree);
    }
}
