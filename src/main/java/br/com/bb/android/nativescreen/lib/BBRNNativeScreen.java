package br.com.bb.android.nativescreen.lib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import br.com.bb.android.GenericFragmentActivity;
import br.com.bb.android.api.utils.StringUtil;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Módulo React Native das telas nativas. Guarda as tabelas que o app instala (activities,
 * fragments, títulos, apps externos e handlers por chave de tela) e abre a tela que uma ação
 * nomeia: "CHAVE" ou "CHAVE?param=valor&...".
 */
public class BBRNNativeScreen extends ReactContextBaseJavaModule {

    private static final String TAG = BBRNNativeScreen.class.getSimpleName();
    private static final String PARAM_BUNDLE_NAME = "param_bundle_name";

    public static Map<String, Class> activitiesMap = new HashMap<>();
    private static Map<String, String> fragmentsMap = new HashMap<>();
    private static Map<String, String> screensMap = new HashMap<>();
    private static Map<String, String> externalApps = new HashMap<>();
    private static Map<String, Class> handlerMap = new HashMap<>();
    private static Class genericActivityClass;
    private static String pilotRelativeURL;

    public BBRNNativeScreen(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "BBRNNativeScreen";
    }

    public static void setActivitiesMap(Map<String, Class> activitiesMap) {
        BBRNNativeScreen.activitiesMap = activitiesMap;
    }

    public static void setFragmentsMap(Map<String, String> fragmentsMap) {
        BBRNNativeScreen.fragmentsMap = fragmentsMap;
    }

    public static void setScreensMap(Map<String, String> screensMap) {
        BBRNNativeScreen.screensMap = screensMap;
    }

    public static void setExternalApps(Map<String, String> externalApps) {
        BBRNNativeScreen.externalApps = externalApps;
    }

    public static void setHandlerMap(Map<String, Class> handlerMap) {
        BBRNNativeScreen.handlerMap = handlerMap;
    }

    public static void setGenericActivityClass(Class genericActivityClass) {
        BBRNNativeScreen.genericActivityClass = genericActivityClass;
    }

    public static void setPilotRelativeURL(String pilotRelativeURL) {
        BBRNNativeScreen.pilotRelativeURL = pilotRelativeURL;
    }

    /**
     * The activity class installed for the screen key, or null.
     */
    public static Class<?> getActivity(String screenKey) {
        return activitiesMap.get(screenKey);
    }

    /**
     * Abre, a partir da activity, a tela que a ação nomeia. Procura a chave nos handlers, nas
     * activities, nos fragments (abertos na activity genérica) e nos apps externos, nesta ordem;
     * os parâmetros da ação vão como extras. Uma chave desconhecida só é registrada no log.
     */
    public static void finalizeScreen(Activity activity, String action) {
        if (activity == null || StringUtil.isEmptyString(action)) {
            return;
        }
        int separator = action.indexOf('?');
        String screenKey = separator < 0 ? action : action.substring(0, separator);
        Map<String, String> parameters = separator < 0
                ? new HashMap<String, String>()
                : StringUtil.convertActionParameterToMap(action.substring(separator));

        try {
            if (handlerMap.containsKey(screenKey)) {
                Handler handler = (Handler) handlerMap.get(screenKey).newInstance();
                handler.handle(activity, parameters);
            } else if (activitiesMap.containsKey(screenKey)) {
                Intent intent = new Intent(activity, activitiesMap.get(screenKey));
                putParameters(intent, parameters);
                Bundle bundle = new Bundle();
                bundle.putString("relativePilotUrl", pilotRelativeURL);
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                intent.putExtra(PARAM_BUNDLE_NAME, bundle);
                activity.startActivity(intent);
            } else if (fragmentsMap.containsKey(screenKey) && genericActivityClass != null) {
                Intent intent = new Intent(activity, genericActivityClass);
                intent.putExtra(GenericFragmentActivity.PARAM_FRAGMENT_NAME, fragmentsMap.get(screenKey));
                Bundle bundle = new Bundle();
                for (Map.Entry<String, String> entry : parameters.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
                intent.putExtra(PARAM_BUNDLE_NAME, bundle);
                activity.startActivity(intent);
            } else if (externalApps.containsKey(screenKey)) {
                openExternalApp(activity, externalApps.get(screenKey));
            } else {
                Logger.error(TAG, "Tela nativa não encontrada: " + screenKey);
            }
        } catch (Exception e) {
            Logger.errorWithThrowable(TAG, "Não foi possível abrir a tela nativa " + screenKey, e);
        }
    }

    private static void putParameters(Intent intent, Map<String, String> parameters) {
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Abre o app instalado; sem ele, a página do app na loja.
     */
    private static void openExternalApp(Activity activity, String packageName) {
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent == null) {
            launchIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        activity.startActivity(launchIntent);
    }
}
