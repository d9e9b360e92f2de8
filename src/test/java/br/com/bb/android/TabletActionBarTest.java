package br.com.bb.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import android.support.v7.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import account.type.AccountType;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.messenger.ChatMessageAdapter;
import br.com.bb.android.messenger.MessengerFragment;
import br.com.bb.android.notifications.NotificationCentralFragment;
import br.com.bb.android.telas.FragmentContainerActivityTablet;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import localserver.LocalServer;

/** The notification and message icons of the tablet container's action bar. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class TabletActionBarTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
        ApplicationSession.killSession();
    }

    /** The logged client, whose account is kept on the device and may talk to the manager. */
    private static FragmentContainerActivityTablet loggedTablet() throws Exception {
        ClientAccount kept = new ClientAccount("1234-3", "12345-6", 1);
        kept.setClientName("Maria");
        kept.setClientSegment(AccountType.PESSOA_FISICA);
        SqliteClientAccountRepository.getSharedInstance(RuntimeEnvironment.getApplication()).insert(kept);
        SegmentedClientAccount logged = new SegmentedClientAccount(kept);
        logged.setBBMessageEnable(true);
        ApplicationSession.createASession(logged);
        FragmentContainerActivityTablet tablet = Robolectric.buildActivity(FragmentContainerActivityTablet.class).setup().get();
        ShadowLooper.idleMainLooper();
        return tablet;
    }

    private static <T extends Fragment> T shown(FragmentContainerActivityTablet tablet, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment f : tablet.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void notificationIconListsTheAccountsStoredNotifications() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FragmentContainerActivityTablet tablet = loggedTablet();
        GCMIntentService push = Robolectric.buildService(GCMIntentService.class).create().get();
        push.handleJsonResult(context, GCMIntentServiceTest.PUSH, "N1");

        shadowOf(tablet).getOptionsMenu().findItem(R.id.menu_notification).getActionView().performClick();

        ListView list = shown(tablet, NotificationCentralFragment.class).getView().findViewById(R.id.notifications_list_view);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void messagesIconOpensTheChatWhereASentMessageIsListed() throws Exception {
        FragmentContainerActivityTablet tablet = loggedTablet();

        shadowOf(tablet).getOptionsMenu().findItem(R.id.menu_bbmensagens).getActionView().performClick();
        MessengerFragment chat = shown(tablet, MessengerFragment.class);
        ((EditText) chat.getView().findViewById(br.com.bb.android.messenger.R.id.chat_text)).setText("Quero renegociar");
        chat.getView().findViewById(br.com.bb.android.messenger.R.id.button_send).performClick();

        ChatMessageAdapter adapter = (ChatMessageAdapter) ((RecyclerView) chat.getView().findViewById(br.com.bb.android.messenger.R.id.messages_recyclerview)).getAdapter();
        for (int i = 0; i < 100 && adapter.getCount() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("Quero renegociar", adapter.getItem(adapter.getCount() - 1).getMessage());
    }
}
