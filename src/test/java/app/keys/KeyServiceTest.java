package app.keys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class KeyServiceTest {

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
    public void profilingRunEndsInItsNotifierWithTheReturnedSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<String> message = new AtomicReference<>();

        String sessionId = KeyServiceFactory.getKeyService(app).getProfileSessionId(result -> {
            message.set(result.message);
            done.countDown();
        });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertNotNull(sessionId);
        assertEquals(32, sessionId.length());
        assertTrue(message.get(), message.get().startsWith("NOT_SENT - "));
        assertTrue(message.get(), message.get().endsWith(" " + sessionId));
    }

    @Test
    public void initializeStartsTheHeartbeatAndReportsAKeyFailureToTheKeyService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KeyService keyService = KeyServiceFactory.getKeyService(app);
        keyService.setServiceUrl("https://gcs.bank.example/gcs");
        CountDownLatch done = new CountDownLatch(1);
        AtomicReference<SdkError> failure = new AtomicReference<>();

        keyService.initialize(new KeyInitCallback() {
            @Override
            public void success() {
                done.countDown();
            }

            @Override
            public void error(SdkError error) {
                failure.set(error);
                done.countDown();
            }
        });

        assertTrue(done.await(20, TimeUnit.SECONDS));
        // the host has no hardware key store: the key pair cannot be made
        assertNotNull(failure.get());
        assertTrue(failure.get().message, failure.get().message.startsWith("Não foi possível inicializar as chaves"));
        long deadline = System.currentTimeMillis() + 10000;
        LocalServer.Request report = null;
        while (report == null && System.currentTimeMillis() < deadline) {
            for (LocalServer.Request r : server.requests()) {
                if (r.path.equals("/gcs/ks/common/result")) {
                    report = r;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(report);
        assertTrue(report.body, report.body.contains("\"result\": \"ERROR\""));
        // the heartbeat started on its own thread and its sync id was kept for the token request
        deadline = System.currentTimeMillis() + 10000;
        while (SdkUtils.getPrefs(app).getString("heartbeatScan", "").isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertTrue(SdkUtils.getPrefs(app).getString("heartbeatScan", "").matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
    }
}
