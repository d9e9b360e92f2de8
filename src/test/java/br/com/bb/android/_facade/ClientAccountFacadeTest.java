package br.com.bb.android._facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.api.utils.SharedPreferenceUtils;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphone;
import br.com.bb.android.appscontainer.smartphone.LoginFragmentsFlowHandlerSmartphone;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The account type check the apps container's loading tasks run for each stored account. */
@RunWith(RobolectricTestRunner.class)
public class ClientAccountFacadeTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void loadingTaskMarksADigitalAccountAndFillsItsMci() throws Exception {
        server.route(null, ".*/servico/ServicoConsultaContaDigital/verificaContaDigital", req -> LocalServer.Response.json(
                "{\"dadosContaDigital\":{\"mci\":987654321,\"indContaDigital\":\"1\"}}"));
        ClientAccount stored = new ClientAccount("1234", "56789", "1");
        stored.setClientSegment(account.type.AccountType.PESSOA_FISICA);
        SqliteClientAccountRepository.getSharedInstance(RuntimeEnvironment.getApplication()).insert(stored);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsContainerActivitySmartphone.class);
        intent.putExtra(AppsContainerActivitySmartphone.NOT_SHOW_SPLASH_SCREEN, true);
        AppsContainerActivitySmartphone activity = Robolectric.buildActivity(AppsContainerActivitySmartphone.class, intent).setup().get();

        ((LoginFragmentsFlowHandlerSmartphone) activity.getLoginFragmentsFlowHandler()).verifyTypeAccount().run();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("56789", server.requests().stream().filter(r -> r.path.endsWith("verificaContaDigital")).findFirst().get().param(br.com.bb.android.util.Constants.ACCOUNT_NUMBER));
        assertTrue(new SharedPreferenceUtils<>(Boolean.class).getObjectFromSharedPreference(activity, "br.com.bb.IS_CONTA_FACIL123456789"));
        assertEquals("987654321", SqliteClientAccountRepository.getSharedInstance(activity).search(new ClientAccount("1234", "56789", "1")).getClientMCI());
    }
}
