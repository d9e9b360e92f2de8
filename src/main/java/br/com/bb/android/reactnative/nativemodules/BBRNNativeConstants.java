/*
 * Holds a fixed table of server hosts and host placeholders, filled once in a static initializer.
 * The table is exposed to JavaScript as module constants through getConstants and to native code
 * through the static get. Because the map is static, every module instance returns the same map
 * object.
 */
package br.com.bb.android.reactnative.nativemodules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused"})
public class BBRNNativeConstants extends ReactContextBaseJavaModule {

    // Shared by all instances. getConstants hands out this map itself rather than a copy.
    static final Map<String, Object> constants = new HashMap<>();


    static  {
        // Values in braces are stored verbatim as literal text; nothing in this class substitutes
        // them.
        constants.put("GRAFENO_SERVER", "{grafeno}");
        constants.put("LABBS_SERVER", "{labbs}");
        constants.put("CENTRALIZADOR_SERVER", "{centralizador}");
        constants.put("INTERNACIONAL_SERVER", "{internacional}");
        constants.put("INTERNACIONAL_SERVER_NOVO", "mobile.bank.example/aai-servicos");
        constants.put("BUNDLE_SERVER", "{bundle_server}");
        constants.put("KODIAK_SERVER", "{kodiak}");
        constants.put("MOV_SERVER", "{mov}");
        constants.put("ANALYTICS_SERVER", "{analytics}");
        constants.put("SUPERAPP_IMG", "{superapp-img}");
        constants.put("SGW", "bank.example/docs/pub/IDC");
        constants.put("SGW_COM_WWW", "www.bank.example/docs/pub/IDC");
        constants.put("LOCAL_SERVER1", "10.0.2.2:8081");
        constants.put("LOCAL_SERVER2", "localhost:8081");
        constants.put("LOCAL_SERVER3", "localhost:7001");
        constants.put("VTEX_IMG", "prod.storeimg.example");
        constants.put("VTEX_ASSETS", "prod.storeassets.example");
        constants.put("VTEX_IMG_HM", "hm.storeimg.example");
        constants.put("VTEX_ASSETS_HM", "hm.storeassets.example");
    }

    public BBRNNativeConstants(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    // The key must be one registered in the static block. For any other key, constants.get returns
    // null and the toString call throws a NullPointerException.
    public static String get(String key){
        return constants.get(key).toString();
    }

    @Override
    public Map<String, Object> getConstants() {
        return constants;
    }

    @Override
    public String getName() {
        // JS code looks the module up under this name.
        return "BBRNNativeConstants";
    }
}
