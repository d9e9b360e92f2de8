package br.com.bb.android.appscontainer.smartphone;

import static br.com.bb.android.activity.TabelaActivityTest.find;
import static br.com.bb.android.activity.TabelaActivityTest.texts;
import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.await;
import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.startedIntent;
import static br.com.bb.android.telas.mapper.MoneyScreensTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import account.type.AccountType;
import accountlist.AccountItemView;
import accountlist.AccountListFragment;
import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.accountmanager.SqliteClientAccountRepository;
import br.com.bb.android.R;
import br.com.bb.android.StartActivity;
import br.com.bb.android.activity.OlderScreensTest;
import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.AppsContainerPage;
import br.com.bb.android.codereader.barcode.QrCodeFrameActivityTest;
import br.com.bb.android.codereader.barcode.QrScannerFragment;
import br.com.bb.android.deposito.cheque.DepositoSmartphoneActivity;
import br.com.bb.android.pagamentoourecebimento.PagamentoRecebimentoActivity;
import br.com.bb.android.pagamentoourecebimento.PagamentoRecebimentoCameraActivity;
import br.com.bb.android.pve.PVESmartphoneActivity;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.reactnative.ReactNativeBD;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import br.com.bb.android.webview.ServiceNetworkActivity;
import localserver.LocalServer;

@RunWith(RobolectricTestRunner.class)
/** The money tiles of the apps container: each tile to the screen it opens and what that screen does first. */
public class MoneyTilesTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // the logon store is kept in a static field for the process; each test runs in a new application
        java.lang.reflect.Field store = br.com.bb.android.accountmanager.AccountStoreHolder.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    /**
     * Keeps an account on the device: the tiles' handlers read the native account table; the screens' account lists
     * read the React Native storage: each is seeded with the same saved account.
     */
    private static void keepAnAccount() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ClientAccount account = new ClientAccount("1234", "56789", "1");
        account.setClientSegment(AccountType.PESSOA_FISICA);
        SqliteClientAccountRepository.getSharedInstance(context).insert(account);
        ContentValues row = new ContentValues();
        row.put("key", "@ClientList");
        row.put("value", "[{\"mci\":\"123456789\",\"accounts\":[{\"lastaccess\":\"2026-12-01T10:00:00.0000\","
                + "\"nickname\":\"Ana\",\"accountPF\":{\"idAccountPF\":\"7\",\"branch\":\"1234\",\"branch_digit\":\"3\",\"number\":\"56789\","
                + "\"number_digit\":\"2\",\"holder\":1,\"segment\":\"PESSOA_FISICA\"}}]}]");
        new ReactNativeBD(context).getDatabase().insert("catalystLocalStorage", null, row);
    }

    /** On the container, "access my account" and the pay-or-receive pilot's branch, account and password typed and sent. */
    public static void logInAsThePilot(AppsContainerActivitySmartphone container) throws InterruptedException {
        container.findViewById(R.id.access_my_account).performClick();
        await(() -> container.findViewById(R.id.dependenciaOrigem) != null);
        ((TextView) container.findViewById(R.id.dependenciaOrigem)).setText("43214");
        ((TextView) container.findViewById(R.id.numeroContratoOrigem)).setText("111112");
        ((TextView) container.findViewById(R.id.senhaConta)).setText("11223344");
        container.findViewById(R.id.idLogin_Login).performClick();
    }

    /** Taps the tile on the container and returns the intent that starts the screen. */
    private static Intent tap(AppIdentifier tile, Class<?> screen) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AppsContainerActivitySmartphone.class);
        start.putExtra(AppsContainerActivitySmartphone.NOT_SHOW_SPLASH_SCREEN, true);
        AppsContainerActivitySmartphone container = Robolectric.buildActivity(AppsContainerActivitySmartphone.class, start).setup().get();
        ShadowLooper.idleMainLooper();
        AppsContainerPage.RowColumn item = new AppsContainerPage.RowColumn();
        item.setAppIdentifier(tile);
        container.onAppClicked(item);

        Intent next = shadowOf(container).getNextStartedActivity();
        while (next != null && !screen.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(container).getNextStartedActivity();
        }
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void serviceNetworkTileLoadsTheBranchFinder() throws Exception {
        ServiceNetworkActivity screen = Robolectric.buildActivity(ServiceNetworkActivity.class,
                tap(AppIdentifier.REDE_DE_ATENDIMENTO, ServiceNetworkActivity.class)).setup().get();
        WebView page = (WebView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < 400 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("http://www.rede-atendimento.example/", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void depositTileWithOneSavedAccountGoesToItsLogin() throws Exception {
        keepAnAccount();
        Intent next = tap(AppIdentifier.DEPOSITO, DepositoSmartphoneActivity.class);
        DepositoSmartphoneActivity screen = Robolectric.buildActivity(DepositoSmartphoneActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals(ReactLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void pveTileWithAKeptAccountListsItAndShowsTheChosenOnesSimulation() throws Exception {
        keepAnAccount();
        Intent next = tap(AppIdentifier.PVE, PVESmartphoneActivity.class);
        PVESmartphoneActivity screen = Robolectric.buildActivity(PVESmartphoneActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        AccountListFragment accounts = (AccountListFragment) screen.getSupportFragmentManager().findFragmentByTag(AccountListFragment.TAG);
        ListView list = find(accounts.getView(), ListView.class);
        // the header row and the kept account
        assertEquals(2, list.getAdapter().getCount());

        ((AccountItemView) list.getAdapter().getView(1, null, list)).getFrontView().performClick();
        AppsContainerActivitySmartphoneTest.await(() -> shows(screen.getWindow().getDecorView(),
                "Simula\u00e7\u00e3o para a ag\u00eancia 1234-3, conta 56789-2, titular 1."));
    }

    /**
     * From the start, the client with the pay-or-receive pilot logs in; with an account kept, the tile opens the intro,
     * whose last page goes on to the scanner; the receive button, for the kept account, shows the code the stand-in
     * builds for it, and that code read by the scanner opens the payment to that account.
     */
    @Test
    public void payOrReceiveTileFromThePilotsLoginToReceivingAndPaying() throws Exception {
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent apps = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppsContainerActivitySmartphone container = Robolectric.buildActivity(AppsContainerActivitySmartphone.class, apps).setup().get();
        String tile = container.getString(R.string.app_container_pagar_ou_receber);
        assertFalse(shows(container.getWindow().getDecorView(), tile));
        logInAsThePilot(container);
        await(() -> startedIntent(container, FragmentContainerActivitySmartphone.class) != null);
        keepAnAccount();

        // the pilot's tile shows from then on
        AppsContainerActivitySmartphone again = Robolectric.buildActivity(AppsContainerActivitySmartphone.class, apps).setup().get();
        assertTrue(shows(again.getWindow().getDecorView(), tile));
        OlderScreensTest.tap(again, tile);
        PagamentoRecebimentoCameraActivity camera = Robolectric.buildActivity(PagamentoRecebimentoCameraActivity.class,
                startedIntent(again, PagamentoRecebimentoCameraActivity.class)).setup().get();
        ViewPager intro = camera.findViewById(R.id.tutorial_pager);
        for (int page = 1; page <= 3; page++) {
            intro.setCurrentItem(page - 1);
            ShadowLooper.idleMainLooper();
            for (String text : new String[] {"title", "subtitle"}) {
                String expected = camera.getString(camera.getResources().getIdentifier("pagar_receber_tutorial" + page + "_" + text, "string", camera.getPackageName()));
                assertTrue(expected, shows(camera.getWindow().getDecorView(), expected));
            }
        }
        OlderScreensTest.tap(camera, camera.getString(R.string.pagar_receber_tutorial_start));
        // the scanner asks for the camera, which the user allows
        assertEquals(356, shadowOf(camera).getLastRequestedPermission().requestCode);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        camera.onRequestPermissionsResult(356, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
        QrScannerFragment reader = (QrScannerFragment) camera.getSupportFragmentManager().findFragmentById(R.id.cameraContainer);

        // receiving: the kept account is the one chosen
        camera.findViewById(R.id.bb_code_camera_config).performClick();
        PagamentoRecebimentoActivity receive = Robolectric.buildActivity(PagamentoRecebimentoActivity.class,
                startedIntent(camera, PagamentoRecebimentoActivity.class)).setup().get();
        await(() -> shows(receive.getWindow().getDecorView(),
                "Para receber na ag\u00eancia 1234-3, conta 56789-2 (Ana), mostre este c\u00f3digo a quem vai pagar:"));
        String code = texts(receive.getWindow().getDecorView()).split("\n")[1];

        // paying: the code read by the scanner
        for (SurfaceHolder.Callback callback : shadowOf(reader.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(reader.getSurfaceView().getHolder());
        }
        Camera.Parameters parameters = reader.getCameraManager().getCamera().getParameters();
        parameters.setPreviewSize(240, 240);
        reader.getCameraManager().getCamera().setParameters(parameters);
        QrCodeFrameActivityTest.showFrame(reader.getCameraManager().getCamera(),
                QrCodeFrameActivityTest.frame(new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240)));
        PagamentoRecebimentoActivity pay = Robolectric.buildActivity(PagamentoRecebimentoActivity.class,
                startedIntent(camera, PagamentoRecebimentoActivity.class)).setup().get();
        await(() -> shows(pay.getWindow().getDecorView(), "Pagamento para a ag\u00eancia 1234-3, conta 56789-2."));
    }
}
