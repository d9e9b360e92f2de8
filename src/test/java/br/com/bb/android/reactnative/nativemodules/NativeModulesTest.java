package br.com.bb.android.reactnative.nativemodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import br.com.bb.android.reactnative.R;
import br.com.bb.android.reactnative.ReactNativeActivity;
import br.com.bb.android.reactnative.ReactNativeBundle;
import br.com.bb.android.reactnative.manager.ReactNativeModulesManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import emv.NfcEmvObserver;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

import session.SessionManager;

/** Native modules from the package list whose methods do their own work, each called as JavaScript calls it. */
@RunWith(RobolectricTestRunner.class)
public class NativeModulesTest {

    private Application app;
    private Activity activity;
    private CatalystInstance instance;
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        instance = new CatalystInstance(new ReactNativeModulesManager(
                new ReactNativeBundle("mov-react-native-login", "mov-react-native-login", "index")).createNativeModules(context));
        context.initializeWithInstance(instance);
        context.onHostResume(activity);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @SuppressWarnings("unchecked")
    private <T extends NativeModule> T module(String name) {
        return (T) instance.getNativeModule(name);
    }

    private void awaitRequest() throws InterruptedException {
        for (int i = 0; i < 100 && server.requests().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** A bundle as the downloader installs it. */
    private File installedBundle(String name) throws IOException {
        File folder = new File(app.getFilesDir(), app.getString(R.string.folder_assets_bundles) + "/" + name);
        folder.mkdirs();
        new File(folder, name + ".jsbundle").createNewFile();
        return folder;
    }

    @Test
    public void utilsCompleteAServerPlaceholderUrl() {
        CallbackImpl url = new CallbackImpl();
        ((BBRNUtils) module("BBRNUtils")).getCompleteURL("https://{bundle_server}/bundles/catalogo.json", url);
        String complete = (String) url.getLastArguments()[0];
        assertTrue(complete, complete.matches("https://mov-bundle-repo\\.[a-z.]*example/bundles/catalogo\\.json"));
    }

    @Test
    public void qrCodeManagerReadsAPayOrReceiveCode() {
        String action = "tela/Pix/pagar?valor=10";
        CallbackImpl type = new CallbackImpl();
        ((BBRNQRCodeManager) module("BBRNQRCodeManager")).checkQRCodeType(
                "http://www.bank.example/pay/quick?t=" + Base64.encodeToString(action.getBytes(), Base64.NO_WRAP), type);
        assertNull(type.getLastArguments()[0]);
        assertEquals("PAY_OR_RECEIVE", type.getLastArguments()[1]);
        assertEquals(action, ((ReadableMap) type.getLastArguments()[2]).getString("action"));
    }

    @Test
    public void qrCodeManagerReadsASecurePayOrReceiveCode() {
        String action = "tela/Pix/pagar?valor=10";
        CallbackImpl type = new CallbackImpl();
        ((BBRNQRCodeManager) module("BBRNQRCodeManager")).checkQRCodeType(
                "https://www.bank.example/pay/quick?t=" + Base64.encodeToString(action.getBytes(), Base64.NO_WRAP), type);
        assertEquals("PAY_OR_RECEIVE", type.getLastArguments()[1]);
        assertEquals(action, ((ReadableMap) type.getLastArguments()[2]).getString("action"));
    }

    @Test
    public void bundleManagerDeletesAnInstalledApp() throws IOException {
        File folder = installedBundle("mov-react-native-pix");
        PromiseImpl deleted = new PromiseImpl();
        ((BBRNBundleManager) module("BBRNBundleManager")).deleteApp("{\"name\":\"mov-react-native-pix\"}", deleted);
        assertEquals(Boolean.TRUE, deleted.getValue());
        assertFalse(folder.exists());
    }

    @Test
    public void navigationOpensABundleScreenWithItsParameters() {
        WritableMap parameters = Arguments.createMap();
        parameters.putString("chave", "pix@example.com");
        PromiseImpl opened = new PromiseImpl();
        ((BBRNNavigation) module("BBRNNavigation")).openBundle("mov-react-native-pix_home", parameters, opened);
        assertEquals(Boolean.TRUE, opened.getValue());
        assertEquals(ReactNativeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("mov-react-native-pix", ReactNativeActivity.reactNativeBundle.getApplicationName());
        assertEquals("pix@example.com", ReactNativeActivity.reactNativeBundle.getParameterBundle().getString("chave"));
    }

    @Test
    public void appToAppReturnsTheResultToTheCallingApp() {
        WritableMap options = Arguments.createMap();
        options.putInt("returnCode", 0);
        options.putString("returnMessage", "pago");
        PromiseImpl sent = new PromiseImpl();
        ((BBRNAppToApp) module("BBRNAppToApp")).sendResult(null, options, sent);
        assertTrue(sent.isResolved());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("pago", shadowOf(activity).getResultIntent().getStringExtra("data"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationManagerKeepsTheNotificationsItIsGiven() {
        long now = System.currentTimeMillis();
        WritableMap notification = Arguments.createMap();
        notification.putString("codigoNotificacao", "N-42");
        notification.putString("titulo", "Pix recebido");
        notification.putString("mensagem", "Voce recebeu um Pix");
        notification.putString("url", "tela/Pix/extrato");
        notification.putInt("codigoTipoNotificacao", 1);
        notification.putDouble("dataCriacao", now);
        notification.putDouble("dataLimiteVisualizacao", now + 86400000L);
        WritableArray list = Arguments.createArray();
        list.pushMap(notification);
        BBRNNotificationManager notifications = module("BBRNNotificationManager");
        int[] recounts = {0};
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (++recounts[0] > 1) {
                    throw new IllegalStateException("recount " + recounts[0]);
                }
            }
        }, new IntentFilter("update-notification-intent"));
        CallbackImpl saved = new CallbackImpl();
        notifications.saveNotifications(list, saved);
        assertTrue(saved.wasInvoked());

        CallbackImpl all = new CallbackImpl();
        notifications.getAllNotifications(false, all);
        assertTrue((String) all.getLastArguments()[1], ((String) all.getLastArguments()[1]).contains("N-42"));

        // The save told JavaScript the new counts, and that asked for no further recount.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, recounts[0]);
        CatalystInstance.JSCall badge = null;
        for (CatalystInstance.JSCall call : instance.getJSCalls()) {
            badge = "UpdateBadgeCount".equals(call.args[0]) ? call : badge;
        }
        assertEquals(1, ((ReadableMap) badge.args[1]).getInt("notificationCount"));
    }

    @Test
    public void notificationManagerAnswersTheDeleteOfANotificationItDoesNotHave() {
        CallbackImpl deleted = new CallbackImpl();
        ((BBRNNotificationManager) module("BBRNNotificationManager")).deleteNotification("N-404", deleted);
        assertTrue(deleted.wasInvoked());
    }

    @Test
    public void bbCodeKeysSavedAreFoundAfterwards() {
        br.com.bb.android.DeviceKeyStore.install();
        BBRNBBCode bbCode = module("BBRNBBCode");
        CallbackImpl k1 = new CallbackImpl();
        bbCode.saveK1OrK2NewBBCode(true, "<3>01" + "0123456789abcdef".repeat(5).substring(0, 72) + "ff", k1);
        assertEquals(72, ((String) k1.getLastArguments()[0]).length());
        bbCode.saveK1OrK2NewBBCode(false, "fedcba9876543210".repeat(5).substring(0, 72), new CallbackImpl());

        CallbackImpl enabled = new CallbackImpl();
        bbCode.isBBCodeEnabled(enabled);
        assertEquals(Boolean.TRUE, enabled.getLastArguments()[0]);
    }

    @Test
    public void connectorAnswersItsCallbackWithTheServersAnswer() throws InterruptedException {
        server.route(null, ".*/tela/Pix/consultarChave", req -> LocalServer.Response.json("{\"chave\":\"" + req.param("chave") + "\",\"nome\":\"Maria\"}"));
        WritableMap params = Arguments.createMap();
        params.putString("chave", "pix@example.com");
        CallbackImpl answered = new CallbackImpl();
        ((BBRNConnector) module("BBRNConnector")).execute("tela/Pix/consultarChave", params, answered);
        for (int i = 0; i < 100 && !answered.wasInvoked(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(server.requests().get(0).path.endsWith("/tela/Pix/consultarChave"));
        assertTrue(answered.wasInvoked());
        assertNull(answered.getLastArguments()[0]);
        assertEquals("{\"chave\":\"pix@example.com\",\"nome\":\"Maria\"}", answered.getLastArguments()[1]);
    }

    @Test
    public void keepSessionAlivePingsAnIdleSession() throws InterruptedException {
        SessionManager.getInstance().setSessionActive(true);
        ((BBRNKeepSessionAlive) module("BBRNKeepSessionAlive")).keepSessionAlive();
        awaitRequest();
        assertTrue(server.requests().get(0).path.endsWith("/tela/Configuracao/ping"));
    }

    @Test
    public void permissionsAskForThePhoneState() {
        ((BBRNPermissions) module("BBRNPermissions")).requestDefaultPermissions();
        assertEquals(android.Manifest.permission.READ_PHONE_STATE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void eventEmitterSendsABroadcastEventToJavaScript() {
        module("BBRNEventEmitter");
        Intent event = new Intent(BBRNEventEmitter.NAME).putExtra(BBRNEventEmitter.EVENT_NAME, "onPixReceived").putExtra("valor", "10");
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(event);
        CatalystInstance.JSCall emitted = instance.getJSCalls().get(instance.getJSCalls().size() - 1);
        assertEquals("emit", emitted.method);
        assertEquals("onPixReceived", emitted.args[0]);
        assertEquals("10", ((ReadableMap) emitted.args[1]).getString("valor"));
    }

    @Test
    public void nfcManagerTellsWhetherTheDeviceHasNfc() {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        PromiseImpl hasNfc = new PromiseImpl();
        ((BBRNNFCManager) module("BBRNNFCManager")).hasNfc(hasNfc);
        assertEquals(Boolean.TRUE, hasNfc.getValue());
    }

    @Test
    public void tapToPixResolvesWithTheEmvReadOverNfc() {
        PromiseImpl read = new PromiseImpl();
        ((BBRNTapToPixManager) module("BBRNTapToPixManager")).readEMVFromNFC(60000, read);
        NfcEmvObserver.onEmvRead("00020126580014br.gov.bcb.pix");
        assertEquals("00020126580014br.gov.bcb.pix", read.getValue());
        assertFalse(NfcEmvObserver.isObserving());
    }
}
