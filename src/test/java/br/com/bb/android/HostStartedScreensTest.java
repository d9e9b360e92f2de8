package br.com.bb.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;

import accountlist.AccountListHolder;
import br.com.bb.android.api.config.AppParamsConfig;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphone;
import br.com.bb.android.pdf.PDFReceiver;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.telas.AboutActivity;
import br.com.bb.android.telas.SingleMessageActivity;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import session2.ApplicationSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Screens, services and receivers the manifest declares and the system or another app starts. */
@RunWith(RobolectricTestRunner.class)
public class HostStartedScreensTest {

    @Test
    public void singleMessageShowsItsNotificationWithoutAction() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleMessageActivity.class)
                .putExtra("title", "Aviso").putExtra("message", "Limite atualizado");
        SingleMessageActivity activity = Robolectric.buildActivity(SingleMessageActivity.class, intent).setup().get();

        assertEquals("Aviso", ((TextView) activity.findViewById(R.id.notification_title)).getText().toString());
        assertEquals("Limite atualizado", ((TextView) activity.findViewById(R.id.notification_text)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.notification_button).getVisibility());
    }

    @Test
    public void changeAccountDialogListsTheOtherAccounts() {
        AccountListHolder holder = new AccountListHolder();
        holder.setClientName("Maria");
        holder.setAccounts(Arrays.asList(account("1234-5", "11111-1"), account("1234-5", "22222-2"),
                account("4321-0", "33333-3")));
        SegmentedClientAccount current = new SegmentedClientAccount(holder);
        current.setClientBranch("1234-5");
        current.setAccountNumber("22222-2");
        ApplicationSession.createSession(current);

        BBDialogActivity dialog = Robolectric.buildActivity(BBDialogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView list = dialog.findViewById(R.id.recyclerview_list_account);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void restartServiceReopensTheCurrentScreenElseLogin() {
        Robolectric.buildIntentService(RestartCurrentActivityService.class).create().get()
                .onHandleIntent(new Intent());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReactLoginActivity.class.getName(), login.getComponent().getClassName());

        Robolectric.buildActivity(AboutActivity.class).setup();
        Robolectric.buildIntentService(RestartCurrentActivityService.class).create().get()
                .onHandleIntent(new Intent());
        Intent again = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), again.getComponent().getClassName());
        assertTrue((again.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void pdfReaderResultOpensTheMainScreen() {
        // the reader plugin answers under the extra the app's parameters name
        Intent read = new Intent("br.com.bb.android.pdf.READ").putExtra(AppParamsConfig.getInstance()
                .getParam(AppParam.PARAM_READ_PDF_BAR_CODE.toString()), "84670000001435900240200240500024384221010811");

        new PDFReceiver().onReceive(RuntimeEnvironment.getApplication(), read);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AppsContainerActivitySmartphone.class.getName(), next.getComponent().getClassName());
    }

    private static SegmentedClientAccount account(String branch, String number) {
        SegmentedClientAccount account = new SegmentedClientAccount(new AccountListHolder());
        account.setClientBranch(branch);
        account.setAccountNumber(number);
        return account;
    }
}
