package br.com.bb.android.notifications;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import account.type.AccountType;
import app.notifications2.NotificationDao;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import localserver.LocalServer;
import localserver.NotifRoutes;
import session2.ApplicationSession;

/** The notification list of the logged account: its stored notifications shown; one opened is read (unread count, server status). */
@RunWith(RobolectricTestRunner.class)
public class NotificationsActivityTest {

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

    private static void stored(Context context, String code, String message, String account) {
        Notification n = new Notification();
        n.setNotificationCode(code);
        n.setTitle("Pix");
        n.setNotificationMessage(message);
        n.setActionUrl("tela/Extrato/consultar");
        n.setNotificationTypeCode(1);
        n.setAccount(account);
        n.setBranch("1234-3");
        n.setHolder("1");
        n.setReceptionDate(new Date());
        n.setCreationTimestamp(new Date());
        new NotificationDao(context).insertNotification(n);
    }

    @Test
    public void listShowsTheLoggedAccountsNotifications() {
        Context context = RuntimeEnvironment.getApplication();
        stored(context, "N1", "Voce recebeu R$ 10", "12345-6");
        stored(context, "N2", "Outra conta", "99999-9");
        ClientAccount account = new ClientAccount("1234-3", "12345-6", 1);
        account.setClientSegment(AccountType.PESSOA_FISICA);
        ApplicationSession.createSession(account);

        NotificationsActivity activity = Robolectric.buildActivity(NotificationsActivity.class).setup().get();
        ShadowLooper.idleMainLooper();

        ListView list = activity.findViewById(R.id.notifications_list_view);
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        TextView title = list.getChildAt(0).findViewById(R.id.tvTitle);
        assertEquals("Voce recebeu R$ 10", title.getText().toString());
    }

    @Test
    public void openingANotificationMarksItReadHereAndOnTheServer() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        stored(context, "N1", "Voce recebeu R$ 10", "12345-6");
        NotifRoutes.send(server, "{\"codigoNotificacao\":\"N1\"}");
        ClientAccount account = new ClientAccount("1234-3", "12345-6", 1);
        account.setClientSegment(AccountType.PESSOA_FISICA);
        ApplicationSession.createSession(account);
        assertEquals(1, new NotificationDao(context).countUnviewed());

        Intent open = new Intent(context, NotificationsActivity.class).putExtra(NotificationsActivity.OPEN_NOTIFICATION_PARAM, "N1");
        Robolectric.buildActivity(NotificationsActivity.class, open).setup();
        for (int i = 0; i < 100 && !"Visualizada".equals(NotifRoutes.statuses(server).get("N1")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertEquals("Visualizada", NotifRoutes.statuses(server).get("N1"));
        assertEquals(0, new NotificationDao(context).countUnviewed());
        for (int i = 0; i < 50 && server.requests().stream().noneMatch(r -> r.path.endsWith("tela/Extrato/consultar")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        org.junit.Assert.assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("tela/Extrato/consultar")));
    }
}
