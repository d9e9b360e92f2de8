package br.com.bb.android.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import app.notifications2.NotificationDao;
import br.com.bb.android.reactnative.nativemodules.BBRNNotificationManager;
import br.com.bb.android.telas.ExternalSingleMessageFragment;
import localserver.LocalServer;

/** A stored notification opened from the message center with nobody logged in. */
@RunWith(RobolectricTestRunner.class)
public class ExternalNotificationsActivityTest {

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
    public void notificationWithoutActionShowsItsMessageAndIsRead() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Notification n = new Notification();
        n.setNotificationCode("N1");
        n.setTitle("Aviso");
        n.setNotificationMessage("Sua fatura fechou");
        n.setActionUrl("");
        n.setNotificationTypeCode(1);
        n.setAccount("12345-6");
        n.setBranch("1234-3");
        n.setHolder("1");
        n.setReceptionDate(new Date());
        n.setCreationTimestamp(new Date());
        new NotificationDao(app).insertNotification(n);

        // the message center's JavaScript opens it through the notification module
        new BBRNNotificationManager(new ReactApplicationContext(app)).openNotification("N1");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ExternalNotificationsActivity.class.getName(), opened.getComponent().getClassName());
        ExternalNotificationsActivity activity = Robolectric.buildActivity(ExternalNotificationsActivity.class, opened).setup().get();

        ExternalSingleMessageFragment message = null;
        for (int i = 0; i < 100 && message == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                message = f instanceof ExternalSingleMessageFragment ? (ExternalSingleMessageFragment) f : message;
            }
        }
        assertNotNull(message);
        assertEquals(0, new NotificationDao(app).countUnviewed());
    }
}
