package session;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PingTaskTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The ping the start sends reaches the configured server; its answer (here an error) is dropped. */
    @Test
    public void pingReachesTheServerOfTheConfiguredEnvironment() throws Exception {
        new PingTask(RuntimeEnvironment.getApplication()).execute();
        for (int i = 0; i < 50 && server.requests().isEmpty(); i++) {
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
        String path = server.requests().get(0).path;
        assertTrue(path, path.endsWith("/tela/Configuracao/ping"));
    }
}
