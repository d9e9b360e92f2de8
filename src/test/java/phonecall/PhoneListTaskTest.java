package phonecall;

import static br.com.bb.android.activity.TabelaActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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

    /** The phones screen asks the general phone list and shows its sections. */
    @Test
    public void phonesScreenShowsTheSectionsTheServerAnswers() throws Exception {
        server.route(null, ".*/servico/ServicoListaTelefones/telefonesAtendimentoNaoLogado", req -> LocalServer.Response.json(
                "{\"BBFacebankPhoneSection\":{\"phoneSectionList\":[{\"title\":\"Central de Atendimento\","
                        + "\"phonesList\":[{\"title\":\"Capitais\",\"number\":\"4004 0001\"}]},"
                        + "{\"title\":\"Ouvidoria\",\"phonesList\":[{\"title\":\"Todo o pais\",\"number\":\"0800 729 5678\"}]}]}}"));
        TelefoneActivitySmartphone host = Robolectric.buildActivity(TelefoneActivitySmartphone.class).setup().get();
        FragmentTelefonesSmartphone fragment = (FragmentTelefonesSmartphone) host.getSupportFragmentManager()
                .findFragmentByTag(FragmentTelefonesSmartphone.TAG);
        ListView list = null;
        for (int i = 0; i < 50 && list == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            list = find(fragment.getView(), ListView.class);
        }
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getCount());
    }
}
