package phonecall;

import static br.com.bb.android.activity.TabelaActivityTest.find;
import static br.com.bb.android.activity.TabelaActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bb.android.R;
import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.AppsContainerPage;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphone;
import br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest;
import br.com.bb.android.fragments.FragmentTelefonesSmartphone;
import br.com.bb.android.telas.TelefoneActivitySmartphone;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneListTaskTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The phones tile, with no saved account: the general phone list, and a tapped number goes to the dialer. */
    @Test
    public void phonesTileListsTheServicePhonesAndATappedOneIsDialled() throws Exception {
        AppsContainerActivitySmartphone container = AppsContainerActivitySmartphoneTest.startContainer();
        AppsContainerPage.RowColumn phones = new AppsContainerPage.RowColumn();
        phones.setAppIdentifier(AppIdentifier.TELEFONES);
        container.onAppClicked(phones);
        Intent next = AppsContainerActivitySmartphoneTest.startedIntent(container, TelefoneActivitySmartphone.class);
        TelefoneActivitySmartphone host = Robolectric.buildActivity(TelefoneActivitySmartphone.class, next).setup().get();
        View screen = host.getSupportFragmentManager().findFragmentByTag(FragmentTelefonesSmartphone.TAG).getView();
        AppsContainerActivitySmartphoneTest.await(() -> find(screen, ListView.class) != null);

        ListView list = find(screen, ListView.class);
        assertEquals(4, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertTrue(texts(first).startsWith("Central de atendimento\nCapitais e regi\u00f5es metropolitanas\n4000 0001\n"));
        ((ViewGroup) first.findViewById(R.id.id_phonelist_content)).getChildAt(0).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:4000 0001", call.getDataString());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("ServicoListaTelefones/telefonesAtendimentoNaoLogado")));
    }
}
