package password.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import br.com.bb.android.GenericFragmentActivity;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.AccountStoreHolder;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.api.gui.LoadingDialogFragment;
import br.com.bb.android.nativescreen.lib.BBRNNativeScreen;
import br.com.bb.android.telas.BBDialogFragment;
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

/** The forgot-password key of a native screen: logs the stored account in and picks the next step. */
@RunWith(RobolectricTestRunner.class)
public class PasswordCentralHandlerTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        java.lang.reflect.Field store = AccountStoreHolder.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static GenericFragmentActivity forgotPassword() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericFragmentActivity.class);
        intent.putExtra(GenericFragmentActivity.PARAM_FRAGMENT_NAME, SingleMessageFragment.class.getName());
        GenericFragmentActivity host = Robolectric.buildActivity(GenericFragmentActivity.class, intent).setup().get();
        BBRNNativeScreen.finalizeScreen(host, "FORGOT_PASSWORD?agencia=1234-3&conta=56789-2&titularidade=1");
        return host;
    }

    private static boolean spinnerShown(GenericFragmentActivity host) {
        ShadowLooper.idleMainLooper();
        android.app.Fragment loading = host.getFragmentManager().findFragmentByTag(LoadingDialogFragment.TAG);
        return loading != null && loading.isAdded();
    }

    /** The message of the dialog the flow ends with, once the background login has run. */
    private static String awaitMessage(GenericFragmentActivity host) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            ShadowLooper.idleMainLooper();
            for (Fragment fragment : host.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BBDialogFragment) {
                    return fragment.getArguments().getString("message");
                }
            }
            Thread.sleep(25);
        }
        return null;
    }

    /** A login answer without the account's indicators ends with the requirements message, not a stuck spinner. */
    @Test
    public void loginAnswerWithoutIndicatorsShowsTheRequirementsMessage() throws Exception {
        AccountStoreHolder.get(RuntimeEnvironment.getApplication()).insertLogon(new ClientAccount("1234-3", "56789-2", 1));
        server.route("POST", ".*/servico/ServicoLogin/login", req -> LocalServer.Response.json(
                "{\"login\":{\"dependenciaOrigem\":\"1234-3\",\"numeroContratoOrigem\":\"56789-2\",\"titularidade\":1}}"));

        GenericFragmentActivity host = forgotPassword();

        assertEquals(host.getString(R.string.app_forgot_password_requisitos_alteracao_senha), awaitMessage(host));
        assertFalse(spinnerShown(host));
    }

    /** An account that is not stored on the device ends with the requirements message, not a stuck spinner. */
    @Test
    public void accountNotStoredOnTheDeviceShowsTheRequirementsMessage() throws Exception {
        GenericFragmentActivity host = forgotPassword();

        assertEquals(host.getString(R.string.app_forgot_password_requisitos_alteracao_senha), awaitMessage(host));
        assertFalse(spinnerShown(host));
        assertEquals(0, server.requests().stream().filter(r -> r.path.endsWith("ServicoLogin/login")).count());
    }
}
