package br.com.bb.android.postlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import account.type.AccountType;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.TransferedAccount;
import br.com.bb.android.api.session.ApplicationSession;
import br.com.bb.android.telas.BaseFragmentContainerActivity;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import br.com.bb.android.util.AppUtil;
import br.com.bb.segmentation.client.SegmentedClientAccount;

/** The steps the menu runs after a login. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PostLoginControllerTest {

    @Test
    public void aMigratedClientMovesTheKeptAccountToItsNewAccount() throws Exception {
        // the account kept on the device, in the native store the account manager lists
        ClientAccount kept = new ClientAccount("1234", "56789", 1);
        kept.setClientName("MARIA DA SILVA");
        kept.setClientSegment(AccountType.PESSOA_FISICA);
        SqliteClientAccountRepository.getSharedInstance(RuntimeEnvironment.getApplication()).insert(kept);

        // the login answered that the client was migrated to another account
        SegmentedClientAccount logged = new SegmentedClientAccount(kept);
        TransferedAccount migrated = new TransferedAccount();
        migrated.setClientBranch("4321");
        migrated.setAccountNumber("11111");
        logged.setTransferedAccount(migrated);
        // with BB messages off the post-login first clears them in the native notifications
        // database, which the newer notifications store has already opened at a later version
        logged.setBBMessageEnable(true);
        ApplicationSession.createASession(logged);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivitySmartphone.class);
        intent.putExtra(BaseFragmentContainerActivity.BR_COM_BB_ANDROID_ACTION_LOGIN, true);
        Robolectric.buildActivity(FragmentContainerActivitySmartphone.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(alert);
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        List<ClientAccount> accounts = AppUtil.getClientAccountList(RuntimeEnvironment.getApplication());
        assertEquals(1, accounts.size());
        assertEquals("11111", accounts.get(0).getAccountNumber());
        assertEquals("4321", accounts.get(0).getClientBranch());
        assertEquals("MARIA DA SILVA", accounts.get(0).getClientName());
    }
}
