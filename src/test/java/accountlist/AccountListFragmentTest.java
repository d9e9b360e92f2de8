package accountlist;

import static br.com.bb.android.activity.TabelaActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import br.com.bb.android.pve.PVESmartphoneActivity;
import br.com.bb.android.reactnative.ReactNativeBD;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class AccountListFragmentTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Seeds the logon list the React Native login writes, the store ResponsiveApplication opens. */
    static void seedLogons(Context context, String value) {
        ContentValues row = new ContentValues();
        row.put("key", "@ClientList");
        row.put("value", value);
        new ReactNativeBD(context).getDatabase().insert("catalystLocalStorage", null, row);
    }

    static final String PF = "{\"mci\":\"123456789\",\"accounts\":[{\"lastaccess\":\"2026-12-01T10:00:00.0000\",\"nickname\":\"Ana\","
            + "\"accountPF\":{\"idAccountPF\":\"7\",\"branch\":\"1234\",\"branch_digit\":\"5\",\"number\":\"56789\",\"number_digit\":\"0\","
            + "\"holder\":1,\"segment\":\"PESSOA_FISICA\",\"showMessageStatus\":false}}]}";
    static final String PJ = "{\"mci\":\"111\",\"mciPJ\":\"998877\",\"accounts\":[{\"lastaccess\":\"2026-12-01T10:00:00.0000\",\"nickname\":\"Loja\","
            + "\"accountPJ\":{\"idAccountPJ\":\"8\",\"mciPJ\":\"998877\",\"enterpriseKey\":\"J1234567\"}}]}";

    /** The vehicle-loan screen lists the stored personal accounts; the one tapped asks for its entry screen. */
    @Test
    public void personalAccountsAreListedAndTheTappedOneOpensTheLoanSimulation() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        seedLogons(context, "[" + PF + "," + PJ + "]");

        Intent intent = new Intent(context, PVESmartphoneActivity.class).putExtra("param_bundle_name", new Bundle());
        PVESmartphoneActivity host = Robolectric.buildActivity(PVESmartphoneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AccountListFragment fragment = (AccountListFragment) host.getSupportFragmentManager().findFragmentByTag(AccountListFragment.TAG);
        ListView list = find(fragment.getView(), ListView.class);
        // the header row and the personal account; the company account is left out
        assertEquals(2, list.getAdapter().getCount());

        ((AccountItemView) list.getAdapter().getView(1, null, list)).getFrontView().performClick();
        for (int i = 0; i < 50 && server.requests().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        LocalServer.Request entry = server.requests().get(0);
        assertTrue(entry.path, entry.path.endsWith("tela/SimulacaoCreditoVeiculo/entrada"));
        assertEquals("1234-5", entry.param("dependenciaOrigem"));
        assertEquals("56789-0", entry.param("numeroContratoOrigem"));
    }
}
