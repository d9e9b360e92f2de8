package br.com.bb.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import account.type.AccountType;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.notifications.DismissNotificationService;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.notifications.NotificationProtocolExcecutorService;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

    static final String PUSH = "{\"notificacao\":{\"codigoNotificacao\":\"N1\",\"titulo\":\"Pix recebido\",\"mensagem\":\"Voce recebeu R$ 10\",\"url\":\"tela/Extrato/consultar\","
            + "\"codigoTipoNotificacao\":1,\"codigoEstadoNotificacao\":1,\"dataCriacao\":1700000000000,"
            + "\"conta\":\"12345-6\",\"agencia\":\"1234-3\",\"titularidade\":\"1\",\"exibirBarraNotificacao\":true,"
            + "\"exibirCentralNotificacao\":true}}";

    static void saveAccount(Context context) throws Exception {
        ClientAccount account = new ClientAccount("1234-3", "12345-6", 1);
        account.setClientName("Maria");
        account.setClientSegment(AccountType.PESSOA_FISICA);
        SqliteClientAccountRepository.getSharedInstance(context).insert(account);
    }

    @Test
    public void pushMessageIsStoredAndShown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        saveAccount(context);
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();

        service.handleJsonResult(context, PUSH, "N1");

        Notification stored = new NotificationDAO(context).getByNotificationCode("N1");
        assertNotNull(stored);
        assertEquals("Pix recebido", stored.getTitle());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(manager).size());

        // the user taps it: the service it names routes the notification to the account's login
        Intent tap = Shadows.shadowOf(Shadows.shadowOf(manager).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(NotificationProtocolExcecutorService.class.getName(), tap.getComponent().getClassName());
        Robolectric.buildIntentService(NotificationProtocolExcecutorService.class, tap).create().handleIntent();
        Intent opened = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(opened);
        assertEquals("12345-6", opened.getStringExtra("number"));
    }

    @Test
    public void expiredAndRepeatedPushesAreNotStoredAgain() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        saveAccount(context);
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();

        service.handleJsonResult(context, PUSH.replace("\"N1\"", "\"N2\"")
                .replace("\"dataCriacao\"", "\"dataLimiteVisualizacao\":1000,\"dataCriacao\""), "N2");
        assertNull(new NotificationDAO(context).getByNotificationCode("N2"));

        service.handleJsonResult(context, PUSH, "N1");
        service.handleJsonResult(context, PUSH.replace("Pix recebido", "Pix recebido de novo"), "N1");
        assertEquals(1, new NotificationDAO(context).list().size());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, Shadows.shadowOf(manager).size());
    }

    @Test
    public void aDismissedPushIsNotShownAgainWithTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        saveAccount(context);
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        service.handleJsonResult(context, PUSH, "N1");
        // the user swipes it away: the service its delete intent names clears its group
        Intent dismiss = Shadows.shadowOf(Shadows.shadowOf(manager).getAllNotifications().get(0).deleteIntent).getSavedIntent();
        Robolectric.buildIntentService(DismissNotificationService.class, dismiss).create().handleIntent();
        service.handleJsonResult(context, PUSH.replace("\"N1\"", "\"N2\""), "N2");

        assertEquals(1, Shadows.shadowOf(manager).getAllNotifications().get(0).number);
    }

    @Test
    public void aPushOfAnAccountRemovedSinceIsDismissed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        saveAccount(context);
        GCMIntentService service = Robolectric.buildService(GCMIntentService.class).create().get();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        service.handleJsonResult(context, PUSH, "N1");

        // the account is removed from the phone while its push is still shown; the user swipes the push away
        SqliteClientAccountRepository accounts = SqliteClientAccountRepository.getSharedInstance(context);
        accounts.delete(accounts.search(new ClientAccount("1234-3", "12345-6", 1)));
        Intent dismiss = Shadows.shadowOf(Shadows.shadowOf(manager).getAllNotifications().get(0).deleteIntent).getSavedIntent();
        Robolectric.buildIntentService(DismissNotificationService.class, dismiss).create().handleIntent();
    }

    @Test
    public void aPushTheServerDoesNotKnowIsReportedAsDiscarded() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (LocalServer server = LocalServer.start()) {
            Intent push = new Intent().putExtra(AppParamsConfig.getInstance().getParam(AppParam.PARAM_ATRIBUTO_CODIGO_PUSH.toString()), "N404");
            Robolectric.buildIntentService(GCMIntentService.class, push).create().handleIntent();

            for (int i = 0; i < 100 && server.requests().stream().noneMatch(r -> r.path.endsWith("/notificacaoDescartada")); i++) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
            assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/detalharNotificacao")));
            assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/notificacaoDescartada")
                    && "N404".equals(r.param("codigoNotificacao"))));
            assertNull(new NotificationDAO(context).getByNotificationCode("N404"));
        }
    }
}
