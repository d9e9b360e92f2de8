package br.com.bb.android.reactnative.nativemodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.util.Base64;

import app.featureflags.FeatureFlags;
import app.util.EncryptedPrefs;

import br.com.bb.android.DeviceKeyStore;

import br.com.bb.android.reactnative.ReactNativeBundle;
import br.com.bb.android.reactnative.manager.ReactNativeModulesManager;

import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.nornevel.mensageria.EscalanadorModule;
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk;
import com.norderel.ImageUtils;

import localserver.LocalServer;

import org.json.JSONException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import solbelix.SalesforcePushSetup;

/** The small vendor modules of the package list (nornevel, norderel, solbelix), each called as JavaScript calls it. */
@RunWith(RobolectricTestRunner.class)
public class VendorModulesTest {

    private Application app;
    private CatalystInstance instance;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        DeviceKeyStore.install();
        app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        instance = new CatalystInstance(new ReactNativeModulesManager(
                new ReactNativeBundle("mov-react-native-login", "mov-react-native-login", "index")).createNativeModules(context));
        context.initializeWithInstance(instance);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @SuppressWarnings("unchecked")
    private <T extends NativeModule> T module(String name) {
        return (T) instance.getNativeModule(name);
    }

    @Test
    public void aQueuedSchedulerMessageIsEmittedToJavaScript() {
        EscalanadorModule escalonador = module("IBIEscalonador");

        escalonador.addMessageInQueue("MESSAGE_AGUARDE");

        CatalystInstance.JSCall call = instance.getJSCalls().get(instance.getJSCalls().size() - 1);
        assertEquals("emit", call.method);
        assertEquals("UpdateEscalonadorMessage", call.args[0]);
        assertEquals("{\"texto\": \"Por favor, aguarde\", \"porcentagem\": 95}",
                ((WritableMap) call.args[1]).getString("messageSended"));
    }

    @Test
    public void eachSchedulerMessageIsClearedAfterItsTimeout() throws Exception {
        EscalanadorModule escalonador = module("IBIEscalonador");

        escalonador.addMessageInQueue("MESSAGE_INITIAL");
        escalonador.addMessageInQueue("MESSAGE_AGUARDE");

        // each message sends the empty text 6 s later
        long cleared = 0;
        for (long end = System.currentTimeMillis() + 9000; cleared < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(100);
            synchronized (instance.getJSCalls()) {
                cleared = instance.getJSCalls().stream().filter(call -> call.args.length > 1
                        && "UpdateEscalonadorMessage".equals(call.args[0])
                        && ((WritableMap) call.args[1]).getString("messageSended").startsWith("{\"texto\": \" \"")).count();
            }
        }
        assertEquals(2, cleared);
    }

    @Test
    public void aPngPassesTheImageCheck() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        ImageUtils images = module("DLSImageUtils");
        PromiseImpl promise = new PromiseImpl();

        images.isImageValid(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT), promise);

        assertTrue(promise.isResolved());
    }

    @Test
    public void theStorageSizeCountsKeysAndValuesOfTheRnStorage() {
        app.openOrCreateDatabase("RKStorage", 0, null).execSQL(
                "CREATE TABLE catalystLocalStorage (key TEXT PRIMARY KEY, value TEXT)");
        app.openOrCreateDatabase("RKStorage", 0, null).execSQL(
                "INSERT INTO catalystLocalStorage VALUES (?, ?)", new Object[]{"tema", "escuro"});
        CallbackImpl callback = new CallbackImpl();

        ((com.norderel.StorageUtils) module("DLSStorageUtils")).getAsyncStorageDataSize(callback);

        assertEquals("10", callback.getLastArguments()[0]);
    }

    @Test
    public void aContactSyncStoresTheSetupCredentialsAndStartsThePushSdk() throws Exception {
        Map<String, String> flags = new HashMap<>();
        flags.put("multEnableMKTCloud", "100");
        flags.put("mktCloudIDVersion", "2");
        FeatureFlags.getInstance().update(flags);
        String answer = "{\"applicationId\":\"app\",\"accessToken\":\"tok\",\"solbeLixServerUrl\":\"https://mc.example\","
                + "\"mid\":\"77\",\"contactKey\":\"ck9\"}";
        StringBuilder encoded = new StringBuilder();
        for (char c : answer.toCharArray()) {
            encoded.append((char) (c ^ 123));
        }
        server.route("POST", ".*/cfe-mov/api/v1/bifrost/setup", request -> LocalServer.Response.json(encoded.toString()));
        EncryptedPrefs prefs = EncryptedPrefs.getInstance(app);
        // the device is on Wi-Fi (offline, the program's interceptor answers without sending)
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);

        ((BBRNSolbeLix) module("BBRNSolbeLix")).syncIfEnabled("123");
        for (int i = 0; i < 500 && prefs.getString("SFMC_CONTACT_123", "").isEmpty(); i++) {
            Thread.sleep(20);
        }
        SalesforcePushSetup.init(app);

        assertEquals("ck9.2", prefs.getString("SFMC_CONTACT_123", ""));
        assertEquals("77", prefs.getString("SFMC_MID", ""));
        assertTrue(SalesforcePushSetup.isReady());
    }

    @Test
    public void aContactKeyCachedForTheCurrentVersionAsksNoNewSetup() {
        Map<String, String> flags = new HashMap<>();
        flags.put("multEnableMKTCloud", "100");
        flags.put("mktCloudIDVersion", "3");
        FeatureFlags.getInstance().update(flags);
        EncryptedPrefs prefs = EncryptedPrefs.getInstance(app);
        for (String key : new String[]{"SFMC_APPID", "SFMC_TOKEN", "SFMC_URL", "SFMC_MID"}) {
            prefs.putString(key, "x");
        }
        prefs.putString("SFMC_CONTACT_456", "ck4.3");
        SalesforcePushSetup.init(app);

        ((BBRNSolbeLix) module("BBRNSolbeLix")).syncIfEnabled("456");

        assertTrue(server.requests().isEmpty());
        String[] profile = new String[1];
        SFMCSdk.requestSdk(sdk -> {
            try {
                profile[0] = sdk.getSdkState().getString("profileId");
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals("ck4", profile[0]);
    }
}
