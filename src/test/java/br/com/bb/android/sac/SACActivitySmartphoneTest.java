package br.com.bb.android.sac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import br.com.bb.android.R;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.telas.mapper.MoneyScreensTest;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The SAC screen, opened without a logged account, loads its entry screen from the server and shows its entries. */
@RunWith(RobolectricTestRunner.class)
public class SACActivitySmartphoneTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void openingShowsTheEntryScreenFromTheServer() {
        SACActivitySmartphone activity = Robolectric.buildActivity(SACActivitySmartphone.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("tela/FaleConosco/entrada")));
        TransactionalFragment shown = (TransactionalFragment) activity.getSupportFragmentManager().findFragmentById(R.id.flReplacementContainer);
        assertEquals("Fale Conosco", shown.getScreen().getTitle());
        assertTrue(MoneyScreensTest.shows(shown.getView(), "Registrar ocorr\u00eancia"));
        assertTrue(activity.getLoadingDialog().isHidden() || !activity.getLoadingDialog().isAdded());
    }
}
