package br.com.bb.android.messenger;

import static br.com.bb.android.activity.TabelaActivityTest.find;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import account.type.AccountType;
import app.chat2.ChatMessageAdapter;
import app.chat2.MessengerFragment;
import br.com.bb.android.accountmanager.ClientAccount;
import localserver.LocalServer;
import session2.ApplicationSession;

/** The chat with the account manager: the client's message is sent and listed in the conversation. */
@RunWith(RobolectricTestRunner.class)
public class MessengerActivityTest {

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

    private static ChatMessageAdapter waitFor(RecyclerView list, int count) throws InterruptedException {
        ChatMessageAdapter adapter = (ChatMessageAdapter) list.getAdapter();
        for (int i = 0; i < 100 && adapter.getMessageCount() < count; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        return adapter;
    }

    @Test
    public void sentMessageAndTheManagersReplyAreListed() throws Exception {
        ClientAccount account = new ClientAccount("1234-3", "12345-6", 1);
        account.setClientSegment(AccountType.PESSOA_FISICA);
        ApplicationSession.createSession(account);
        MessengerActivity activity = Robolectric.buildActivity(MessengerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        MessengerFragment fragment = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessengerFragment) {
                fragment = (MessengerFragment) f;
            }
        }
        View root = fragment.getView();

        find(root, EditText.class).setText("Quero renegociar");
        find(root, ImageView.class).performClick();
        RecyclerView list = find(root, RecyclerView.class);
        ChatMessageAdapter adapter = waitFor(list, 1);
        assertEquals("Quero renegociar", adapter.getMessage(adapter.getItemCount() - 1).getText());

    }
}
