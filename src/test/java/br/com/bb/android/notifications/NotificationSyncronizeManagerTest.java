package br.com.bb.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.List;

import account.type.AccountType;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.reactnative.nativemodules.BBRNNotificationManager;
import com.facebook.react.bridge.CallbackImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import session2.ApplicationSession;
import br.com.bb.android.notifications.persistence.NotificationDAO;
import br.com.bb.android.notifications.syncronize.manager.NotificationSyncronizeManager;
import br.com.bb.android.notifications.syncronize.manager.NotificationValidityManager;
import localserver.LocalServer;
import localserver.NotifRoutes;

/** The start's and the message center's syncs and the validity check: pending notifications fetched, stored and confirmed; expired ones dropped. */
@RunWith(RobolectricTestRunner.class)
public class NotificationSyncronizeManagerTest {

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
    public void pendingNotificationsOfSavedAccountsAreStoredAndConfirmed() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1f0c2e9b7d3e41");
        ClientAccount account = new ClientAccount("1234-3", "12345-6", 1);
        account.setClientName("Maria");
        account.setClientSegment(AccountType.PESSOA_FISICA);
        SqliteClientAccountRepository.getSharedInstance(context).insert(account);
        NotifRoutes.send(server, "{\"codigoNotificacao\":\"N5\",\"titulo\":\"Fatura fechada\",\"mensagem\":\"Sua fatura fechou\","
                + "\"url\":\"tela/Fatura/consultar\",\"codigoTipoNotificacao\":1,\"codigoEstadoNotificacao\":1,\"dataCriacao\":1700000000000,"
                + "\"conta\":\"12345-6\",\"agencia\":\"1234-3\",\"titularidade\":\"1\",\"exibirBarraNotificacao\":true,\"exibirCentralNotificacao\":true}");
        NotifRoutes.send(server, "{\"codigoNotificacao\":\"N6\",\"titulo\":\"Outra conta\",\"mensagem\":\"-\",\"url\":\"-\",\"codigoTipoNotificacao\":1,"
                + "\"codigoEstadoNotificacao\":1,\"dataCriacao\":1700000000000,\"conta\":\"999-9\",\"agencia\":\"1-9\",\"titularidade\":\"1\"}");

        new NotificationSyncronizeManager().syncronizeAllNotification(context);
        for (int i = 0; i < 100 && !"Recebida".equals(NotifRoutes.statuses(server).get("N5")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        Notification stored = new NotificationDAO(context).getByNotificationCode("N5");
        assertNotNull(stored);
        assertEquals("Fatura fechada", stored.getTitle());
        assertEquals(1, new NotificationDAO(context).list().size());
        assertEquals("Recebida", NotifRoutes.statuses(server).get("N5"));
        // the account's first sync: stored, not put in the status bar
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, Shadows.shadowOf(manager).size());
    }

    @Test
    public void storedNotificationsPastTheirLimitAreDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String code : new String[] {"N7", "N8"}) {
            Notification n = new Notification();
            n.setNotificationCode(code);
            n.setTitle(code);
            n.setNotificationMessage("-");
            n.setActionUrl("-");
            n.setClientAccountId("1");
            n.setReceptionDate(new Date());
            n.setCreationTimestamp(new Date());
            n.setMaxVisualizationDate("N7".equals(code) ? new Date(System.currentTimeMillis() - 60000) : null);
            new NotificationDAO(context).insert(n);
        }

        new NotificationValidityManager(context).execute();
        for (int i = 0; i < 100 && new NotificationDAO(context).list().size() > 1; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }

        List<Notification> left = new NotificationDAO(context).list();
        assertEquals(1, left.size());
        assertEquals("N8", left.get(0).getNotificationCode());
    }

    @Test
    public void messageCenterSyncStoresAndConfirmsTheLoggedAccountsNotifications() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1f0c2e9b7d3e41");
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        ClientAccount account = new ClientAccount("1234-3", "12345-6", 1);
        account.setClientSegment(AccountType.PESSOA_FISICA);
        SqliteClientAccountRepository.getSharedInstance(context).insert(account);
        ApplicationSession.createSession(account);
        NotifRoutes.send(server, "{\"codigoNotificacao\":\"N9\",\"titulo\":\"Pix recebido\",\"mensagem\":\"R$ 10\",\"url\":\"tela/Extrato/consultar\","
                + "\"codigoTipoNotificacao\":1,\"codigoEstadoNotificacao\":1,\"dataCriacao\":1700000000000,"
                + "\"conta\":\"12345-6\",\"agencia\":\"1234-3\",\"titularidade\":\"1\",\"exibirCentralNotificacao\":true}");

        // the message center's JavaScript asks the notification module for the server's notifications
        CallbackImpl done = new CallbackImpl();
        new BBRNNotificationManager(new ReactApplicationContext(RuntimeEnvironment.getApplication())).updateNotificationsFromServer(done);
        for (int i = 0; i < 100 && !"Recebida".equals(NotifRoutes.statuses(server).get("N9")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        ApplicationSession.logout();

        assertEquals("Pix recebido", new NotificationDAO(context).getByNotificationCode("N9").getTitle());
        assertEquals("Recebida", NotifRoutes.statuses(server).get("N9"));
    }
}
