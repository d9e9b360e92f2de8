package app.keystore;

/**
 * A key store unit and the factory that made it.
 */
public class WrappedStoreUnit {

    private final LegacyKeyStoreFactory factory;

    public WrappedStoreUnit(LegacyKeyStoreFactory factory) {
        this.factory = factory;
    }

    public LegacyKeyStoreFactory getFactory() {
        return factory;
    }
}
