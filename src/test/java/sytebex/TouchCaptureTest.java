package sytebex;

import static br.com.bb.android.activity.TabelaActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.reactnative.BBReactRootView;
import br.com.bb.android.reactnative.R;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.reactnative.ReactNativeActivity;
import br.com.bb.android.reactnative.manager.BundleManager;

import localserver.LocalServer;

import pilot.AppFeature;

import tracking.Tracker;
import tracking.TrackingEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.ObjectInputStream;
import java.time.Duration;
import java.util.Base64;
import java.util.List;
import java.util.zip.InflaterInputStream;

/** Touch strokes on a React Native screen, captured while the screen is tracked and posted to the analytics server. */
@RunWith(RobolectricTestRunner.class)
public class TouchCaptureTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    static void track(String route) throws Exception {
        Tracker.track(new TrackingEvent(route));
        Thread.sleep(500);
    }

    static void install(Application app, String name) throws Exception {
        File folder = new File(app.getFilesDir(), app.getString(R.string.folder_assets_bundles) + "/" + name);
        folder.mkdirs();
        try (FileWriter writer = new FileWriter(new File(folder, name + ".jsbundle"))) {
            writer.write("AppRegistry.registerComponent('" + name + "', () => App);\n");
        }
    }

    static ReactNativeActivity openPixScreen(Application app) throws Exception {
        // a bundle screen opened from the login screen, as the program opens it
        install(app, "mov-react-native-common");
        install(app, "mov-react-native-login");
        install(app, "mov-react-native-pix");
        Intent login = new Intent(app, ReactLoginActivity.class);
        login.putExtra(ReactLoginActivity.LOGIN_MODE_PARAM, ReactLoginActivity.LOGIN_MODE_LOGIN_WITH_ACCOUNT_MODE);
        ReactLoginActivity loginActivity = Robolectric.buildActivity(ReactLoginActivity.class, login).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        new BundleManager().callBundle(loginActivity, "mov-react-native-pix");
        Intent intent = shadowOf(loginActivity).getNextStartedActivity();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ReactNativeActivity activity = Robolectric.buildActivity(ReactNativeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // the device is on Wi-Fi (offline, the program's interceptor answers without sending)
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), wifi);

        // the analytics feature is on
        new SharedPreferenceUtils<String>(String.class).saveOnSharedPreference(app, AppFeature.FLAG_MOV_ANALYTICS.getLabel(), "true");
        return activity;
    }

    static LocalServer.Request strokeOnPixHomePosted(LocalServer server, ReactNativeActivity activity) throws Exception {
        track("PixHome");
        long now = SystemClock.uptimeMillis();
        BBReactRootView root = find(activity.getWindow().getDecorView(), BBReactRootView.class);
        assertNotNull(root);
        root.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 120f, 340f, 0));
        root.onInterceptTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, 124f, 344f, 0));
        track("PixComprovante");

        LocalServer.Request post = null;
        for (int i = 0; i < 500 && post == null; i++) {
            for (LocalServer.Request r : server.requests()) {
                if (r.path.endsWith("/cfe-analytics/api/v1/dados")) {
                    post = r;
                }
            }
            Thread.sleep(20);
        }
        return post;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aStrokeOnATrackedScreenIsPostedToTheAnalyticsServer() throws Exception {
        ReactNativeActivity activity = openPixScreen(app);
        // the news of the tracked screens lists the pix screen
        server.route("POST", ".*/cfe-sgw/api/v1/noticia/publicador/titulo", req -> LocalServer.Response.json(
                "{\"response\":[{\"resumo\":\"{\\\"telas\\\":[{\\\"nomeTela\\\":\\\"PixHome\\\","
                        + "\\\"isInicioFluxo\\\":true,\\\"isFimFluxo\\\":true}]}\"}]}"));

        // the routes the screens report: the pix screen is captured until the next route
        track("Home");
        for (int i = 0; i < 100 && server.requests().stream().noneMatch(r -> r.path.endsWith("/titulo")); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(300);
        // "{grafeno}" is the gateway of the environment's server map
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/titulo") && r.host.endsWith(".example")));
        LocalServer.Request post = strokeOnPixHomePosted(server, activity);
        assertNotNull(post);
        // the "{analytics}" host is the analytics server of the environment's server map
        assertTrue(post.host, post.host.matches("nia.*\\.corp\\.example"));
        JSONObject body = new JSONObject(post.body);
        assertEquals("PixHome", body.getString("nomeTela"));
        assertEquals(32, body.getString("codigoUnicoTransacao").length());
        // without a device key the strokes go as deflated, Base64-encoded serialized values
        byte[] packed = Base64.getDecoder().decode(body.getString("dados"));
        List<float[]> strokes;
        try (ObjectInputStream in = new ObjectInputStream(new InflaterInputStream(new ByteArrayInputStream(packed)))) {
            strokes = (List<float[]>) in.readObject();
        }
        assertEquals(2, strokes.size());
        assertEquals(120f, strokes.get(0)[3], 0f);
        assertEquals(344f, strokes.get(1)[4], 0f);
        // the screen the news does not list was not captured: one post, for the pix screen
        assertEquals(1, server.requests().stream().filter(r -> r.path.endsWith("/cfe-analytics/api/v1/dados")).count());
    }
}
