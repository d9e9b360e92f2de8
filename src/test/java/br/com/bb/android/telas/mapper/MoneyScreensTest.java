package br.com.bb.android.telas.mapper;

import static br.com.bb.android.activity.OlderScreensTest.tap;
import static br.com.bb.android.activity.TabelaActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import br.com.bb.android.R;
import br.com.bb.android.cambio.CambioSmartphoneActivity;
import br.com.bb.android.nativescreen.lib.BBRNNativeScreen;
import br.com.bb.android.reactnative.ExternalCallRouteActivity;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.reactnative.ReactNativeBD;
import br.com.bb.android.viewpagerindicator.CirclePageIndicator;

import accountlist.AccountItemView;
import accountlist.AccountListFragment;
import app.openaccount.OpenAccountTutorialContainerFragment;
import openaccountpjflow.OpenAccountPjTutorialFragment;
import localserver.LocalServer;
import localserver.OpenAccountRoutes;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The money screens the native-screen keys open (NativeScreenManager's table through
 * BBRNNativeScreen), each from its key to what it first shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MoneyScreensTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static AppCompatActivity open(String key) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BBRNNativeScreen.finalizeScreen(host, key);
        Intent intent = shadowOf(host).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends AppCompatActivity> screen = (Class<? extends AppCompatActivity>) BBRNNativeScreen.getActivity(key);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        AppCompatActivity activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the screen and waits for the entry screen the server sends to be shown. */
    private static boolean showsServerScreen(String key, String title) throws InterruptedException {
        return showsSoon(open(key), title);
    }

    /** Waits for the activity to show the text. */
    private static boolean showsSoon(AppCompatActivity activity, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!shows(activity.getWindow().getDecorView(), text) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return shows(activity.getWindow().getDecorView(), text);
    }

    private static boolean waitFor(AppCompatActivity activity, Class<?> fragment) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.flReplacementContainer))
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return fragment.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.flReplacementContainer));
    }

    @Test
    public void exchangeRatesShowTheQuoteScreen() throws Exception {
        assertTrue(showsServerScreen("TAXA_DE_CAMBIO", "Cota\u00e7\u00e3o"));
        assertTrue(server.requests().get(server.requests().size() - 1).path.endsWith("/tela/Cotacao/entrada"));
    }

    @Test
    public void nativeDeepLinkOpensTheScreenItNames() {
        // the payload "n=11" in Base64 names the exchange rates
        Uri link = Uri.parse("bbapp://nat?" + Base64.encodeToString("n=11".getBytes(), Base64.NO_WRAP));
        Activity route = Robolectric.buildActivity(ExternalCallRouteActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup().get();
        assertEquals(CambioSmartphoneActivity.class.getName(), shadowOf(route).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeFinancingSimulatesForThePropertyKindChosenInItsButtonGroup() throws Exception {
        AppCompatActivity activity = open("CRED_IMOVEL");
        assertTrue(showsSoon(activity, "Comercial"));

        tap(activity, "Comercial");
        tap(activity, "Simular");

        assertTrue(showsSoon(activity, "Simula\u00e7\u00e3o para im\u00f3vel comercial."));
        assertEquals("1", server.requests().get(server.requests().size() - 1).param("tipoImovel"));
    }

    @Test
    public void depositEnvelopeQueryShowsItsScreen() throws Exception {
        assertTrue(showsServerScreen("CONSULTA_ENVELOPE", "Consulta de envelope"));
    }

    @Test
    public void ticketIssueShowsItsScreen() throws Exception {
        assertTrue(showsServerScreen("EMISSAO_SENHA", "Emiss\u00e3o de senha"));
    }

    @Test
    public void ourocardRequestShowsItsScreen() throws Exception {
        assertTrue(showsServerScreen("OUROCARD_NAO_CORRENTISTA", "Pe\u00e7a seu Ourocard"));
    }

    @Test
    public void mobileWithdrawalAndVehicleCreditAskForTheAccount() {
        for (String key : new String[]{"SAQUE_MOVEL", "CRED_VEICULO"}) {
            AppCompatActivity activity = open(key);
            assertTrue(key, activity.getSupportFragmentManager().findFragmentById(R.id.flReplacementContainer)
                    instanceof AccountListFragment);
        }
    }

    @Test
    public void mobileWithdrawalAsksTheServerForTheChosenAccountsWithdrawal() throws Exception {
        // the logon list the React Native login keeps
        ContentValues row = new ContentValues();
        row.put("key", "@ClientList");
        row.put("value", "[{\"mci\":\"123456789\",\"accounts\":[{\"lastaccess\":\"2026-12-01T10:00:00.0000\",\"nickname\":\"Ana\","
                + "\"accountPF\":{\"idAccountPF\":\"7\",\"branch\":\"1234\",\"branch_digit\":\"5\",\"number\":\"56789\","
                + "\"number_digit\":\"0\",\"holder\":1,\"segment\":\"PESSOA_FISICA\",\"showMessageStatus\":false}}]}]");
        new ReactNativeBD(RuntimeEnvironment.getApplication()).getDatabase().insert("catalystLocalStorage", null, row);
        AppCompatActivity activity = open("SAQUE_MOVEL");
        ListView accounts = find(activity.getSupportFragmentManager().findFragmentById(R.id.flReplacementContainer).getView(), ListView.class);
        // row 0 is the header
        ((AccountItemView) accounts.getAdapter().getView(1, null, accounts)).getFrontView().performClick();

        String none = "Nenhum saque registrado neste aparelho para a ag\u00eancia 12345, conta 567890.";
        long end = System.currentTimeMillis() + 10000;
        while (!shows(activity.getWindow().getDecorView(), none) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shows(activity.getWindow().getDecorView(), none));
        assertEquals("false", server.requests().get(server.requests().size() - 1).param("sucesso"));
    }

    @Test
    public void accountOpeningShowsItsTutorialWhenTheServerOffersIt() throws Exception {
        assertTrue(waitFor(open("CONTA_FACIL"), OpenAccountTutorialContainerFragment.class));
        assertTrue(waitFor(open("CONTA_FACIL_PJ"), OpenAccountPjTutorialFragment.class));
        // while the opening is suspended, the server's suspended screen instead
        server.store.put(OpenAccountRoutes.SUSPENDED, true);
        assertTrue(showsServerScreen("CONTA_FACIL", "A abertura de contas pelo aplicativo est\u00e1 suspensa no momento. Tente novamente mais tarde."));
    }

    @Test
    public void automaticDebitAsksForTheCamera() {
        String[] asked = shadowOf(open("DEBITO_AUTOMATICO")).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.CAMERA));
    }

    @Test
    public void portalLoadsTheBanksSite() throws Exception {
        AppCompatActivity activity = open("PORTAL_BB");
        WebView portal = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        long end = System.currentTimeMillis() + 10000;
        while (shadowOf(portal).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("https://www.portal-banco.example/", shadowOf(portal).getLastLoadedUrl());
    }

    @Test
    public void wifiStartsTheLogin() {
        Intent login = shadowOf(open("WI_FI")).getNextStartedActivity();
        assertEquals(ReactLoginActivity.class.getName(), login.getComponent().getClassName());
    }

    @Test
    public void payOrReceiveShowsItsTutorial() {
        AppCompatActivity activity = open("PAGAR_OU_RECEBER");
        assertTrue(activity.findViewById(R.id.tutorial_indicator) instanceof CirclePageIndicator);
    }

    @Test
    public void boletoSecondCopyOpensTheBoletoSite() {
        Intent view = shadowOf(open("SEGUNDA_VIA")).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("boleto.example", view.getData().getHost());
    }
}
