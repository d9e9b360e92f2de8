/*
 * Guards the one-time configuration load: initialize runs BBConfigurationLoader.loadConfigs with
 * the application as its Context and then sets the flag, so later calls return at once.
 */
package br.com.bb.android.api.config;

import br.com.bb.android.api.BaseApplication;

/**
 * Classe de inicialização da API, responsável por carregar as configurações do aplicativo uma única vez.
 */
public class BBInitializer {

    private static final BBInitializer SINGLETON = new BBInitializer();

    private boolean mInitialized = false;

    private BBInitializer() {
    }

    public static BBInitializer getInstance() {
        return SINGLETON;
    }

    private void loadConfiguration(BaseApplication application) {
        BBConfigurationLoader.getInstance().loadConfigs(application);
    }

    private void setInitialized(boolean initialized) {
        mInitialized = initialized;
    }

    /**
     * The flag is set even when loadConfigs logged and swallowed an error, so a failed load is not
     * retried.
     */
    public void initialize(BaseApplication application) {
        if (!isInitialized()) {
            loadConfiguration(application);
            setInitialized(true);
        }
    }

    public boolean isInitialized() {
        return mInitialized;
    }

}
