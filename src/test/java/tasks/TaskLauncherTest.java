package tasks;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;

import app.notifications2.NotificationDao;
import br.com.bb.android.notifications.Notification;

@RunWith(RobolectricTestRunner.class)
public class TaskLauncherTest {

    private static void stored(Context context, String code, long visibleFor) {
        Notification n = new Notification();
        n.setNotificationCode(code);
        n.setTitle("Pix");
        n.setNotificationMessage("Pix recebido");
        n.setActionUrl("tela/Extrato/consultar");
        n.setNotificationTypeCode(1);
        n.setAccount("56789-0");
        n.setBranch("1234-3");
        n.setHolder("1");
        n.setReceptionDate(new Date());
        n.setCreationTimestamp(new Date());
        n.setMaxVisualizationDate(new Date(System.currentTimeMillis() + visibleFor));
        new NotificationDao(context).insertNotification(n);
    }

    /** The start's background job takes the notifications past their last day out of the active list. */
    @Test
    public void startJobRemovesNotificationsPastTheirVisibility() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        stored(context, "vencida", -86_400_000L);
        stored(context, "vigente", 86_400_000L);

        new TaskLauncher().startJob(context);
        List<Notification> active = new NotificationDao(context).getActiveNotifications();
        for (int i = 0; i < 50 && active.size() != 1; i++) {
            Thread.sleep(100);
            active = new NotificationDao(context).getActiveNotifications();
        }
        assertEquals(1, active.size());
        assertEquals("vigente", active.get(0).getNotificationCode());
    }
}
