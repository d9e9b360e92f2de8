package session2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import br.com.bb.android.accountmanager.ClientAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationSessionTest {

    /** A session kept from before a logout does not hand out the account of the next login. */
    @Test
    public void sessionKeptFromAnEarlierLoginDoesNotServeTheNextAccount() {
        ClientAccount maria = new ClientAccount("1234-3", "56789-2", "1");
        ClientAccount ana = new ClientAccount("4321-4", "11111-2", "1");
        ApplicationSession kept = ApplicationSession.createSession(maria);
        ApplicationSession.logout();

        ApplicationSession.createSession(ana);

        assertThrows(IllegalStateException.class, kept::getAccount);
        assertEquals(ana, ApplicationSession.getInstance().getAccount());
        ApplicationSession.logout();
    }
}
