package br.com.bb.android;

import android.app.Application;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.notifications.*;
import br.com.bb.android.notifications.persistence.NotificationDAO;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ScratchTest {
    @Test
    public void t() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GCMIntentServiceTest.saveAccount(context);
        Notification n = new NotificationParser().parse(GCMIntentServiceTest.PUSH);
        System.out.println("code=" + n.getNotificationCode() + " status=" + n.getStatusCode() + " acct=" + n.getAccount() + " holder=" + n.getHolder() + " bar=" + n.displayNotificationBar());
        ClientAccount ca = br.com.bb.android.notifications.UtilNotification.buildClientAccount(n);
        System.out.println("found=" + SqliteClientAccountRepository.getSharedInstance(context).search(ca));
        System.out.println("found2=" + SqliteClientAccountRepository.getSharedInstance(context).search(new ClientAccount(n.getBranch(), n.getAccount(), n.getHolder())));
        n.setReceptionDate(new java.util.Date());
        System.out.println("ct=" + n.getCreationTimestamp() + " rd=" + n.getReceptionDate());
        try { new br.com.bb.android.notifications.persistence.NotificationDBHelper(context).getWritableDatabase(); } catch (Throwable t) { t.printStackTrace(System.out); }
        NotificationDAO dao = new NotificationDAO(context);
        try { dao.insert(n); } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("id=" + n.getId() + " byCode=" + new NotificationDAO(context).getByNotificationCode("N1"));
    }
}
