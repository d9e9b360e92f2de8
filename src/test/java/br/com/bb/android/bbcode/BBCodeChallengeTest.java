package br.com.bb.android.bbcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import br.com.bb.android.DeviceKeyStore;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.BaseActivity;
import br.com.bb.android.bbcode.controller.BBCodeService;
import br.com.bb.android.bbcode.controller.domain.BBCodeChallengeResult;
import localserver.CameraRoutes;
import localserver.LocalServer;

/** The BB code challenge: the bank's code for the account is fetched in the background task and its token read with the device's keys. */
@RunWith(RobolectricTestRunner.class)
public class BBCodeChallengeTest {

    private static final String K1 = "00112233445566778899AABBCCDDEEFF00112233445566778899AABBCCDDEEFF00112233";
    private static final String K2 = "0F1E2D3C4B5A69788796A5B4C3D2E1F00F1E2D3C4B5A69788796A5B4C3D2E1F00F1E2D3C";

    private LocalServer server;
    private BaseActivity activity;
    private ClientAccount account;

    @Before
    public void setUp() throws Exception {
        DeviceKeyStore.install();
        server = LocalServer.start();
        activity = Robolectric.buildActivity(BBCodeActivity.class).setup().get();
        new BBCodeService().salvarChave(true, activity, K1);
        new BBCodeService().salvarChave(false, activity, K2);
        account = new ClientAccount("1234", "56789", 1);
        account.setClientMCI("901234567");
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** challengeAsync waits for the task off the main thread, as its callers do; the main looper runs the task's end. */
    private BBCodeChallengeResult challengeAsync() throws Exception {
        AtomicReference<BBCodeChallengeResult> answer = new AtomicReference<>();
        Thread caller = new Thread(() -> answer.set(new BBCodeChallenge(activity, account).challengeAsync()));
        caller.start();
        long end = System.currentTimeMillis() + 15000;
        while (caller.isAlive() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        caller.join(1000);
        return answer.get();
    }

    @Test
    public void challengeOfTheBankIsVerifiedAndItsTokenRead() throws Exception {
        server.store.put(CameraRoutes.keysOf("901234567"), new String[] {K1, K2});

        BBCodeChallengeResult result = challengeAsync();

        assertNotNull(result);
        assertTrue(result.getHmacOk());
        assertEquals(server.store.get(CameraRoutes.tokenOf("901234567")), result.getTokenDecifrado());
        assertEquals("1234", server.requests().get(server.requests().size() - 1).param("dependenciaOrigem"));
    }

    @Test
    public void challengeRefusedByTheBank_isNotVerified() throws Exception {
        BBCodeChallengeResult result = challengeAsync();

        assertFalse(result.getHmacOk());
        assertNull(result.getTokenDecifrado());
    }
}
