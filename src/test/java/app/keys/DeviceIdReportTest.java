package app.keys;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The device id report (its own class: the device id manager keeps the id it made for the whole JVM). */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdReportTest {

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
    public void aNewDeviceIdIsReportedToTheKeyService() throws Exception {
        KeyService keyService = KeyServiceFactory.getKeyService(RuntimeEnvironment.getApplication());
        keyService.setServiceUrl("https://gcs.bank.example/gcs");

        String deviceId = keyService.getDeviceId();

        LocalServer.Request report = null;
        for (int i = 0; i < 200 && report == null; i++) {
            for (LocalServer.Request r : server.requests()) {
                if (r.path.equals("/gcs/ks/android/deviceId")) {
                    report = r;
                }
            }
            Thread.sleep(50);
        }
        assertNotNull(report);
        assertTrue(report.body, report.body.contains("\"deviceId\": \"" + deviceId + "\""));
    }
}
