/*
 * Lets JavaScript open a native camera, image-gallery or PDF picker activity and get the picked
 * content back through one stored Callback. Each entry point clears the success flag, registers
 * this module as the activity's static result listener, keeps the JavaScript callback and starts
 * the activity in a new task. The activity answers through invoke, which sends the string and its
 * byte length, or through onActivityFinished, which sends an empty result only if invoke has not
 * run. Only one callback is held, so a second request made before the first returns replaces it.
 */
package br.com.bb.android.reactnative.nativemodules;

import android.content.Intent;
import android.os.Bundle;

import br.com.bb.android.perspective.reactcomponent.InputFromGalleryReactActivity;
import br.com.bb.android.perspective.reactcomponent.InputPerspectiveReactActivity;
import br.com.bb.android.reactnative.Utils.ReactNativeUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

import java.util.HashMap;

import app.perspective.GalleryResultListener;

/**
 * A class that responds as a native bridge module which exposes functions
 * to be invoked by JavaScript through the React bridge API.
 */
public class BBRNFileSelector extends ReactContextBaseJavaModule implements GalleryResultListener {

    //Receives callback from React Native
    private Callback callback;

    //Flag that indicates a success result from the native module
    private boolean success = false;

    /**
     * Source a file is selected from.
     */
    enum FILE_SELECTOR {
        FROM_CAMERA(0),
        FROM_GALLERY(1),
        FROM_PDF(2);

        int option;

        /**
         * Scans the constants for a matching option and falls back to FROM_CAMERA for any other
         * number, so a selector of 5 or -1 opens the camera.
         */
        public static FILE_SELECTOR valueOf(int option) {
            for (FILE_SELECTOR value : FILE_SELECTOR.values()) {
                if (value.option == option) {
                    return value;
                }
            }
            return FROM_CAMERA;
        }

        FILE_SELECTOR(int option) {
            this.option = option;
        }
    }

    /**
     * Constructor of the class.
     *
     * @param reactContext The ReactContext instance to bridge the module.
     */
    public BBRNFileSelector(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    /**
     * Returns the name of the ReactModule.
     *
     * @return The name of the ReactModule.
     */
    @Override
    public String getName() {
        return "BBRNFileSelector";
    }

    /**
     * Start the selected library from the gallery with plugin parameters.
     *
     * @param params Library parameters.
     */
    private void startGallery(ReadableMap params, boolean isPDF) {

        Intent intent = new Intent(getReactApplicationContext(), InputFromGalleryReactActivity.class);
        // The listener is set on the activity class rather than passed in the intent, so the last
        // registered module receives the result.
        InputFromGalleryReactActivity.setCallback(this);
        // The start comes from the application context rather than an Activity, which Android only
        // allows with FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle callingBundle = Arguments.toBundle(params);
        intent.putExtras(callingBundle);
        // The "pdf" extra is added only for PDF picks, so an image pick carries no such key at all
        // rather than false.
        if(isPDF)
            intent.putExtra("pdf", Boolean.TRUE);
        getReactApplicationContext().startActivity(intent);

    }

    /**
     * Start the camera library with plugin parameters.
     *
     * @param params Library parameters.
     */
    private void startCamera(ReadableMap params) {

        Intent intent = new Intent(getReactApplicationContext(), InputPerspectiveReactActivity.class);
        InputPerspectiveReactActivity.setCallback(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle callingBundle = Arguments.toBundle(params);
        intent.putExtras(callingBundle);
        getReactApplicationContext().startActivity(intent);

    }

    /**
     * Call camera picture capture.
     *
     * @param params   Library parameters.
     * @param callback Callback to react native return.
     */
    @ReactMethod
    public void camera(ReadableMap params, Callback callback) {
        // Cleared so that onActivityFinished after this new request can report that nothing was
        // returned.
        success = false;

        Bundle bundle = new Bundle();
        HashMap<String, String> map;
        // Unlike the FROM_CAMERA path of fileSelector, which copies params as flat extras, here
        // they travel as a serialized map under "parameterMap" inside the "bundleParameters"
        // bundle.
        map = (HashMap<String, String>) ReactNativeUtils.convertReadableMapToMap(params);
        bundle.putSerializable("parameterMap", map);
        InputPerspectiveReactActivity.setCallback(this);

        this.callback = callback;

        Intent intent = new Intent(getReactApplicationContext(), InputPerspectiveReactActivity.class);
        intent.putExtra("selectContent", 4);
        intent.putExtra("bundleParameters", bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getReactApplicationContext().startActivity(intent);
    }

    /**
     * Call file selector for a kind of search.
     *
     * @param selector Type of file search with value options:
     *                 0 - Para seleção de foto da câmera do dispositivo.</br>
     *                 1 - Para seleção de imagem da galeria do dispositivo.</br>
     *                 2 - Para seleção de PDF da galeria do dispositivo.</br>
     * @param params   Library parameters.
     * @param callback Callback to react native return.
     */
    @ReactMethod
    public void fileSelector(int selector, ReadableMap params, Callback callback) {
        success = false;

        // FROM_CAMERA here goes through startCamera, not through camera, so the activity receives
        // a different extras layout.
        FILE_SELECTOR select = FILE_SELECTOR.valueOf(selector);

        switch (select) {
            case FROM_CAMERA:
                startCamera(params);
                break;
            case FROM_PDF:
                startGallery(params, true);
                break;
            case FROM_GALLERY:
                startGallery(params, false);
                break;
        }

        this.callback = callback;
    }

    @Override
    public void invoke(String s) {
        // Marking success first stops a later onActivityFinished from sending a second reply on
        // the same callback.
        success = true;
        if (callback != null) {
            if (s == null) {
                // A null string is answered with (null, null, "tamanho excedido"); otherwise the
                // string and its byte length in the platform charset are sent, e.g. "abc" gives
                // ("abc", 3).
                callback.invoke(null, null, "tamanho excedido");
            } else {
                callback.invoke(s, s.getBytes().length);
            }
        }
        // A React Native callback may be invoked only once, so it is dropped after use.
        callback = null;
    }

    @Override
    public void onActivityFinished() {
        // Fires only when no result has been delivered since the last request, answering ("", 0,
        // "activity finish") and then dropping the callback.
        if (!success && callback != null) {
            callback.invoke("", 0, "activity finish");
            callback = null;
        }
    }
}
