package br.com.bb.android.nativecomponents.camera;

import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;

/**
 * View manager do componente de câmera "BBRNCameraView" usado pelas telas React Native; cada
 * instância do componente é um container nativo.
 */
public class BBRNCameraViewManager extends ViewManager {

    private static final String NAME = "BBRNCameraView";

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected View createViewInstance(ThemedReactContext reactContext) {
        return new FrameLayout(reactContext);
    }
}
