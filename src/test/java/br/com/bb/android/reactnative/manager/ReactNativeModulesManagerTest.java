package br.com.bb.android.reactnative.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import br.com.bb.android.reactnative.ReactNativeActivity;
import br.com.bb.android.reactnative.ReactNativeBundle;
import br.com.bb.android.reactnative.nativemodules.BBRNAccountManager;
import br.com.bb.android.reactnative.nativemodules.BBRNBundleCall;
import br.com.bb.android.reactnative.nativemodules.BBRNHomeManager;
import br.com.bb.android.reactnative.nativemodules.BBRNLoginManager;
import br.com.bb.android.reactnative.nativemodules.BBRNMinhasFinancas;
import br.com.bb.android.reactnative.nativemodules.BBRNNativeConstants;
import br.com.bb.android.reactnative.nativemodules.BBRNSettings;
import br.com.bb.android.reactnative.nativemodules.BBRNTracker;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import session2.ApplicationSession;

/** The native modules as the React package hands them to the bridge, called as JavaScript calls them. */
@RunWith(RobolectricTestRunner.class)
public class ReactNativeModulesManagerTest {

    private Application app;
    private CatalystInstance instance;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        List<NativeModule> modules = new ReactNativeModulesManager(
                new ReactNativeBundle("mov-react-native-login", "mov-react-native-login", "index")).createNativeModules(context);
        instance = new CatalystInstance(modules);
        context.initializeWithInstance(instance);
    }

    @SuppressWarnings("unchecked")
    private <T extends NativeModule> T module(String name) {
        NativeModule module = instance.getNativeModule(name);
        assertNotNull(name, module);
        return (T) module;
    }

    @Test
    public void everyOwnModuleIsRegisteredUnderItsName() {
        String[] names = {"BBRNConnector", "BBRNAccountManager", "BBRNRenderer", "BBRNNativeScreen", "BBRNLoginManager",
                "BBRNNotificationManager", "BBRNUpdateProfile", "BBRNWidgetUpdater", "BBRNNativeConstants", "BBRNBundleCall",
                "BBRNSettings", "BBRNNavigation", "BBRNHomeManager", "BBRNAnalyticsCentral", "BBRNLayoutUtils", "BBRNUtils",
                "BBRNBundleManager", "BBRNBiometry", "BBRNMarket", "BBRNCrashHandler", "BBRNEventEmitter", "BBRNBBCode",
                "BBRNFileSelector", "BBRNRemoteConfigManager", "BBRNUserPropertiesManager", "BBRNSelfie", "BBRNGooglePay",
                "BBRNLocationManagerWithResult", "BBRNTracker", "BBRNInLoco", "BBRNAppToApp", "BBRNJalvolia",
                "PlmAnalyticsPerform", "BBRNNFCManager", "BBRNCameraManagerWithResult", "BBRNSolbeLix", "BBRNTapToPixManager",
                // registered by NativeModulesManager, which the application start queues
                "BBRNMinhasFinancas", "BBRNPermissions", "BBRNKeepSessionAlive", "BBRNQRCodeManager", "BBRNPaymentPdf",
                "BBRNLocationServiceBackground", "BBRNLocationManager", "BBRNBBCodeController",
                // the community module the activity reaches
                "RNFetchBlob"};
        for (String name : names) {
            module(name);
        }
        assertEquals("{bundle_server}", ((BBRNNativeConstants) module("BBRNNativeConstants")).getConstants().get("BUNDLE_SERVER"));
    }

    @Test
    public void trackerResolvesATrackedRouteAndRejectsAMissingOne() {
        BBRNTracker tracker = module("BBRNTracker");
        WritableMap data = Arguments.createMap();
        data.putString("pv_scrn_drt", "3");
        PromiseImpl tracked = new PromiseImpl();
        tracker.trackRoute("home/saldo", data, tracked);
        assertEquals(Boolean.TRUE, tracked.getValue());

        PromiseImpl missing = new PromiseImpl();
        tracker.trackRoute(null, Arguments.createMap(), missing);
        assertTrue(missing.isRejected());
    }

    @Test
    public void homeManagerAnswersTheHomeStart() {
        BBRNHomeManager home = module("BBRNHomeManager");
        CallbackImpl callback = new CallbackImpl();
        home.homeInitialProcedures(callback);
        assertEquals(Boolean.TRUE, callback.getLastArguments()[0]);
    }

    @Test
    public void settingsGiveTheAppVersionAndTheEnvironment() {
        BBRNSettings settings = module("BBRNSettings");
        PromiseImpl version = new PromiseImpl();
        settings.getAppVersion(version);
        assertTrue(version.isResolved());

        PromiseImpl environment = new PromiseImpl();
        settings.getEnvironmentData(environment);
        assertTrue(((String) environment.getValue()).startsWith("{"));
    }

    @Test
    public void loginManagerCreatesTheSessionThatTheAccountManagerGives() {
        BBRNAccountManager accounts = module("BBRNAccountManager");
        PromiseImpl before = new PromiseImpl();
        accounts.getLoggedClientAccount(before);
        assertEquals("null", before.getValue());

        BBRNLoginManager login = module("BBRNLoginManager");
        WritableMap client = Arguments.createMap();
        client.putString("agencia", "1234");
        client.putString("conta", "567890");
        client.putString("titularidade", "1");
        client.putString("mci", "987654321");
        client.putString("nomeCliente", "MARIA SILVA");
        client.putString("segmento", "1");
        client.putString("statusAutorizacaoTransacoesFinanceiras", "LIBERADO");
        client.putString("tipoConta", "1");
        CallbackImpl done = new CallbackImpl();
        login.login(client, done);
        assertTrue(done.wasInvoked());
        assertTrue(ApplicationSession.isLoggedIn());
        assertEquals("987654321", ApplicationSession.getInstance().getAccount().getClientMCI());

        PromiseImpl after = new PromiseImpl();
        accounts.getLoggedClientAccount(after);
        assertTrue(((String) after.getValue()).contains("987654321"));
    }

    @Test
    public void minhasFinancasModuleOfTheStartCleansItsData() {
        BBRNMinhasFinancas minhasFinancas = module("BBRNMinhasFinancas");
        CallbackImpl cleaned = new CallbackImpl();
        minhasFinancas.cleanData(cleaned);
        assertEquals("all_data_cleaned", cleaned.getLastArguments()[0]);
    }

    @Test
    public void bundleCallOpensTheBundleScreen() {
        BBRNBundleCall bundleCall = module("BBRNBundleCall");
        bundleCall.callBundle("mov-react-native-pix_home");
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ReactNativeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("mov-react-native-pix", ReactNativeActivity.reactNativeBundle.getApplicationName());
        assertEquals("mov-react-native-pix_home", ReactNativeActivity.reactNativeBundle.getAssetName());
    }
}
