package br.com.bb.android.appscontainer.tablet;

import static br.com.bb.android.telas.mapper.MoneyScreensTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import account.type.AccountType;
import br.com.bb.android.R;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.accountmanager.ui.AccountManagerFragment;
import br.com.bb.android.api.config.ServerConfig;
import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.AppsContainerPage;
import br.com.bb.android.boleto.SegundaViaBoletoFragment;
import br.com.bb.android.fragments.TransactionalFragment;
import br.com.bb.android.sac.tablet.SACContainerFragment;
import br.com.bb.android.sac.tablet.SACWebviewFragment;
import br.com.bb.android.webview.PortalBBFragment;
import br.com.bb.android.webview.ServiceNetworkFragment;
import localserver.LocalServer;

/**
 * The tablet container's tiles that open a controller (NavigationController) in the right-side
 * panel: each from its tile to what the panel shows once it has slid in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw720dp-land")
public class TabletTileControllersTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // the logon store is kept in a static field for the process; each test runs in a new application
        java.lang.reflect.Field store = br.com.bb.android.accountmanager.AccountStoreHolder.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
        server = LocalServer.start();
        // one account kept on the device, which the tiles' account lists show
        ClientAccount saved = new ClientAccount("1234-5", "56789-0", "1");
        saved.setClientName("MARIA DA SILVA");
        saved.setClientSegment(AccountType.PESSOA_FISICA);
        SqliteClientAccountRepository.getSharedInstance(RuntimeEnvironment.getApplication()).insert(saved);
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** Taps the tile on the tablet container and lets the panel slide in (half a second), which starts the controller. */
    private static AppsContainerActivityTablet tap(AppIdentifier tile) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppsContainerActivityTablet.class).putExtra("show splash screen", false);
        AppsContainerActivityTablet apps = Robolectric.buildActivity(AppsContainerActivityTablet.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        AppsContainerPage.RowColumn item = new AppsContainerPage.RowColumn();
        item.setAppIdentifier(tile);
        apps.onAppClicked(item);
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        return apps;
    }

    private static Fragment panel(AppsContainerActivityTablet apps) {
        return apps.getSupportFragmentManager().findFragmentById(R.id.rightSideContainer);
    }

    private static String title(AppsContainerActivityTablet apps) {
        return ((TextView) apps.findViewById(R.id.rightSideContainerTitleValue)).getText().toString();
    }

    /** The page the web view is asked to load (the load is handed on from another thread). */
    private static String loaded(WebView page) throws InterruptedException {
        for (int i = 0; i < 400 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(page).getLastLoadedUrl();
    }

    /** Taps the account kept on the device in the account list the panel shows. */
    private static void chooseTheAccount(AppsContainerActivityTablet apps) {
        ListView list = ((AccountManagerFragment) panel(apps)).getAdapter().getListView();
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // row 0 is the spacer header
        list.getChildAt(1).performClick();
    }

    /** Waits for the screen the server sends to be pushed in the panel. */
    private static TransactionalFragment<?> serverScreen(AppsContainerActivityTablet apps) throws InterruptedException {
        for (int i = 0; i < 400 && !(panel(apps) instanceof TransactionalFragment); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        return (TransactionalFragment<?>) panel(apps);
    }

    @Test
    public void sacTileShowsTheSacMenuWhoseEntriesOpenTheSacPages() throws Exception {
        AppsContainerActivityTablet apps = tap(AppIdentifier.SAC);
        assertEquals(apps.getString(R.string.app_container_sac), title(apps));

        ((SACContainerFragment) panel(apps)).getSACView().findViewById(R.id.sac_cliente_com_senha_text).performClick();
        ShadowLooper.idleMainLooper();
        SACWebviewFragment page = (SACWebviewFragment) apps.getSupportFragmentManager().findFragmentById(R.id.flReplacementContainer);
        assertEquals(ServerConfig.getInstance().getURL() + "sacAtendimento/#/cliente-com-senha", loaded(page.getSACView()));
    }

    @Test
    public void portalTileLoadsTheBanksSiteInThePanel() throws Exception {
        AppsContainerActivityTablet apps = tap(AppIdentifier.PORTAL_BB);
        assertEquals(apps.getString(R.string.app_container_portal_bb), title(apps));
        assertEquals("https://www.portal-banco.example/", loaded(((PortalBBFragment) panel(apps)).getPortalBBView()));
    }

    @Test
    public void serviceNetworkTileLoadsTheBranchFinderInThePanel() throws Exception {
        AppsContainerActivityTablet apps = tap(AppIdentifier.REDE_DE_ATENDIMENTO);
        assertEquals(apps.getString(R.string.app_container_rede_atendimento), title(apps));
        assertEquals("http://www.rede-atendimento.example/", loaded(((ServiceNetworkFragment) panel(apps)).getServiceNetworkView()));
    }

    @Test
    public void boletoTileLoadsTheSecondCopySiteInThePanel() throws Exception {
        AppsContainerActivityTablet apps = tap(AppIdentifier.BOLETO_SEGUNDA_VIA);
        assertEquals(apps.getString(R.string.app_container_boleto_segunda_via), title(apps));
        assertEquals("https://portal.example/boleto/index", loaded(((SegundaViaBoletoFragment) panel(apps)).getSegundaViaBoletoView()));
    }

    @Test
    public void depositQueryTileShowsTheEnvelopeQueryScreen() throws Exception {
        AppsContainerActivityTablet apps = tap(AppIdentifier.CONSULTA_DEPOSITO);
        TransactionalFragment<?> screen = serverScreen(apps);
        assertEquals("Consulta de envelope", screen.getScreen().getTitle());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("/tela/ConsultaEnvelope/entrada")));
    }

    @Test
    public void exchangeTileShowsTheQuotesTheServerPublishes() throws Exception {
        AppsContainerActivityTablet apps = tap(AppIdentifier.CAMBIO);
        TransactionalFragment<?> screen = serverScreen(apps);
        assertEquals("Cota\u00e7\u00e3o", screen.getScreen().getTitle());
        assertTrue(shows(screen.getView(), "D\u00f3lar: compra 5,1020 / venda 5,1650"));
    }

    @Test
    public void mobileWithdrawalTileListsTheAccountsAndAsksTheServerForTheChosenOnesWithdrawal() throws Exception {
        AppsContainerActivityTablet apps = tap(AppIdentifier.SAQUE_MOVEL);
        assertEquals(apps.getString(R.string.app_container_saque_movel), title(apps));
        chooseTheAccount(apps);

        TransactionalFragment<?> screen = serverScreen(apps);
        LocalServer.Request asked = server.requests().stream()
                .filter(r -> r.path.endsWith("/tela/SaqueMovel/consultarSaqueRegistrado")).findFirst().get();
        // no ticket is kept on this device for the account, whose numbers go without their dashes
        assertEquals("12345", asked.param("agencia"));
        assertEquals("567890", asked.param("conta"));
        assertEquals("false", asked.param("sucesso"));
        assertTrue(shows(screen.getView(), "Nenhum saque registrado neste aparelho para a ag\u00eancia 12345, conta 567890."));
    }

    @Test
    public void vehicleLoanTileListsTheAccountsAndOpensTheChosenOnesSimulation() throws Exception {
        AppsContainerActivityTablet apps = tap(AppIdentifier.PVE);
        assertEquals(apps.getString(R.string.app_container_pve), title(apps));
        chooseTheAccount(apps);

        TransactionalFragment<?> screen = serverScreen(apps);
        assertEquals("Simula\u00e7\u00e3o de cr\u00e9dito de ve\u00edculo", screen.getScreen().getTitle());
        LocalServer.Request asked = server.requests().stream()
                .filter(r -> r.path.endsWith("/tela/SimulacaoCreditoVeiculo/entrada")).findFirst().get();
        assertEquals("1234-5", asked.param("dependenciaOrigem"));
        assertEquals("56789-0", asked.param("numeroContratoOrigem"));
    }
}
