package br.com.bb.android.reactnative.nativemodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The face liveness module as JavaScript calls it: the session goes through facial.auth to the liveness engine. */
@RunWith(RobolectricTestRunner.class)
public class BBRNJalvoliaTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void anAuthenticationSessionEndsInTheEngineRefusalAsRetryLater() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        // the screen hosting the module is the one the liveness engine opens over
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        BBRNJalvolia module = new BBRNJalvolia(context);
        CallbackImpl callback = new CallbackImpl();

        module.callJalvolia(true, callback);
        for (int i = 0; i < 750 && !callback.wasInvoked(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertTrue(server.requests().get(0).path.endsWith("/cfe-ibi-facial/api/v1/token2/recuperar"));
        WritableMap answer = (WritableMap) callback.getLastArguments()[0];
        assertEquals("RETRY_LATER", answer.getString("result"));
        assertEquals("", answer.getString("protocol"));
    }
}
