package br.com.bb.android.reactnative.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import br.com.bb.android.reactnative.R;
import br.com.bb.android.reactnative.ReactNativeBundle;
import br.com.bb.android.reactnative.manager.ReactNativeModulesManager;
import br.com.bb.android.reactnative.nativemodules.BBRNBundleManager;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;

import localserver.LocalServer;
import localserver.RnRoutes;

/** A bundle installed as JavaScript asks for it (its url on the BUNDLE_SERVER constant): the bundle module starts the downloader, which installs the zip. */
@RunWith(RobolectricTestRunner.class)
public class BundleDownloaderTest {

    private static final String PIX = "mov-react-native-pix";
    private static final String URL = "https://{bundle_server}/bundles/" + PIX + ".zip";

    private LocalServer server;
    private Application app;
    private BBRNBundleManager bundles;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);
        ReactApplicationContext context = new ReactApplicationContext(app);
        CatalystInstance instance = new CatalystInstance(new ReactNativeModulesManager(
                new ReactNativeBundle("mov-react-native-login", "mov-react-native-login", "index")).createNativeModules(context));
        context.initializeWithInstance(instance);
        bundles = (BBRNBundleManager) instance.getNativeModule("BBRNBundleManager");
    }

    @After
    public void tearDown() {
        server.close();
    }

    private PromiseImpl install(String md5) {
        PromiseImpl promise = new PromiseImpl();
        bundles.installApp("{\"name\":\"" + PIX + "\",\"url\":\"" + URL + "\",\"md5sumAndroid\":\"" + md5 + "\"}", promise);
        Intent started = shadowOf(app).getNextStartedService();
        BundleDownloader downloader = Robolectric.buildService(BundleDownloader.class, started).create().get();
        downloader.onHandleIntent(started);
        shadowOf(Looper.getMainLooper()).idle();
        return promise;
    }

    @Test
    public void catalogBundleIsDownloadedCheckedAndInstalled() throws Exception {
        byte[] zip = RnRoutes.bundleZip(PIX).getBytes(StandardCharsets.US_ASCII);
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        PromiseImpl promise = install(md5);
        assertEquals(DownloadBundleReturnCode.SUCCESS.getCode(), promise.getValue());
        File script = new File(app.getFilesDir(), app.getString(R.string.folder_assets_bundles) + "/" + PIX + "/" + PIX + ".jsbundle");
        assertTrue(new String(Files.readAllBytes(script.toPath()), StandardCharsets.UTF_8).startsWith("AppRegistry.registerComponent('" + PIX + "')"));
    }

    @Test
    public void wrongHashIsTriedOnceMoreThenRejected() {
        PromiseImpl promise = install("00000000000000000000000000000000");
        assertTrue(promise.isRejected());
        assertEquals(DownloadBundleReturnCode.HASH_ERROR.getCode(), promise.getRejectThrowable().getMessage());
        assertEquals(2, server.requests().size());
    }
}
