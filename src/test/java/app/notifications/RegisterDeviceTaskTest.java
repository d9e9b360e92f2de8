package app.notifications;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import account.type.AccountType;
import br.com.bb.android.accountmanager.ClientAccount;
import localserver.LocalServer;
import session2.ApplicationSession;
import status.PushRegistrationStatus;

/** The device's push id is registered with the bank; the answer (client still to choose) is kept for the account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterDeviceTaskTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
        ApplicationSession.logout();
    }

    @Test
    public void pushIdIsRegisteredAndTheStatusKept() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // the start asks Firebase for the installation id; its answer is let in before the test's own id
        PushIdStore ids = new PushIdStore(context);
        for (int i = 0; i < 50 && ids.getStoredId(ServiceClassResolver.ServiceType.FIREBASE_INSTALLATIONS).isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ids.saveId("fid-0001", ServiceClassResolver.ServiceType.FIREBASE_INSTALLATIONS);
        ClientAccount account = new ClientAccount("1234-3", "12345-6", 1);
        account.setClientSegment(AccountType.PESSOA_FISICA);
        ApplicationSession.createSession(account);

        new RegisterDeviceTask(context, null).execute();
        NotificationStatusStore store = new NotificationStatusStore(context);
        for (int i = 0; i < 100 && store.getStatus() == PushRegistrationStatus.NONE; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        assertEquals(PushRegistrationStatus.CADASTRO_PUSH_OPCIONAL, store.getStatus());
        String sentId = null;
        for (LocalServer.Request r : server.requests()) {
            sentId = r.path.endsWith("cadastrarDispositivo") ? r.param("idRegistroDispositivo") : sentId;
        }
        assertEquals("fid-0001", sentId);
    }
}
