package br.com.bb.android.reactnative;

import android.content.Context;

import br.com.bb.android.reactnative.manager.BundleManager;
import br.com.bb.android.reactnative.manager.ReactInstanceManagerControlledItem;

import com.facebook.react.ReactInstanceManager;

/**
 * Cria a view React Native de um bundle: a aplicação do bundle é iniciada com os parâmetros dele
 * no ReactInstanceManager do contexto (o da activity que o controla, senão o último registrado).
 */
public class BBReactNativeViewFactory {

    private final Context context;
    private final ReactNativeBundle reactNativeBundle;

    public BBReactNativeViewFactory(Context context, ReactNativeBundle reactNativeBundle) {
        this.context = context;
        this.reactNativeBundle = reactNativeBundle;
    }

    private ReactInstanceManager getReactInstanceManager() {
        if (context instanceof ReactInstanceManagerControlledItem) {
            Integer identifier = ((ReactInstanceManagerControlledItem) context).getReactInstanceManagerIdentifier();
            if (identifier != null) {
                return BundleManager.getReactInstanceManager(identifier);
            }
        }
        return BundleManager.getLastReactInstanceManager();
    }

    /**
     * A new view on each call. Without an instance manager the view is returned empty.
     */
    public BBReactRootView getView() {
        BBReactRootView reactRootView = new BBReactRootView(context);
        ReactInstanceManager reactInstanceManager = getReactInstanceManager();
        if (reactInstanceManager != null) {
            reactRootView.startReactApplication(reactInstanceManager,
                    reactNativeBundle.getApplicationName(),
                    reactNativeBundle.getParameterBundle());
        }
        return reactRootView;
    }
}
