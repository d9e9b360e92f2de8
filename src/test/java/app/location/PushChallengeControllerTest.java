package app.location;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;

import java.util.List;

import br.com.bb.android.GenericFragmentActivity;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.notifications.BBNotificationListener;
import br.com.bb.android.notifications.Notification;
import br.com.bb.android.telas.SingleMessageFragment;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushChallengeControllerTest {

    public static class PushHost extends GenericFragmentActivity implements BBNotificationListener {
        @Override
        public void onReceiveNotification(List<Notification> notifications) {
        }

        @Override
        public void onClickOnNotificationGroup(List<Notification> notifications) {
        }
    }

    /** Records the thread the spinner is dismissed on. */
    public static class RecordingLoadingDialog extends LoadingDialogFragment {
        volatile Boolean dismissedOnMainThread;

        @Override
        public void dismiss() {
            dismissedOnMainThread = Looper.myLooper() == Looper.getMainLooper();
        }
    }

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** When no push arrives within the 30 seconds, the spinner is dismissed on the main thread. */
    @Test
    public void timeoutWithoutPushDismissesTheSpinnerOnTheMainThread() throws Exception {
        server.route("POST", ".*/servico/ServicoDesafioPush/enviarDesafio", req -> LocalServer.Response.json("{}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PushHost.class);
        intent.putExtra(GenericFragmentActivity.PARAM_FRAGMENT_NAME, SingleMessageFragment.class.getName());
        PushHost host = Robolectric.buildActivity(PushHost.class, intent).setup().get();
        RecordingLoadingDialog loading = new RecordingLoadingDialog();

        PushChallengeController.showChallenge(host, loading, new ClientAccount("1234-3", "56789-2", 1), PushChallengeController.MODE_1);
        for (int i = 0; i < 1600 && loading.dismissedOnMainThread == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }

        assertEquals(Boolean.TRUE, loading.dismissedOnMainThread);
    }
}
