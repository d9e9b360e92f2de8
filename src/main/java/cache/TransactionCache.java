package cache;

import app.menu2.Menu;

/**
 * Menus de transações guardados em memória; cada um é descartado (null) quando fica
 * desatualizado, para ser pedido de novo ao servidor.
 */
public final class TransactionCache {

    /** Custom transactions menu. */
    public static volatile Menu firstCache;
    /** Favorite transactions menu. */
    public static volatile Menu secondCache;
    /** Menu shown by the favorites screen. */
    public static volatile Menu menuCache;
    /** Menu entry of the custom transactions update. */
    public static volatile Menu entry;

    private TransactionCache() {
    }
}
