package br.com.bb.android.appscontainer.smartphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Dialog;
import android.content.Intent;
import android.os.Parcel;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import br.com.bb.android.appscontainer.AppIdentifier;
import br.com.bb.android.appscontainer.AppsContainerPage;
import br.com.bb.android.appscontainer.MoreAppsActivity;
import br.com.bb.android.rating.encourage.RatingEncourageManager;
import java.util.function.BooleanSupplier;

import br.com.bb.android.accountmanager.ClientAccount;
import br.com.bb.android.activity.TabelaActivityTest;
import br.com.bb.android.international.ui.BBInternationalAccountManagerActivity;
import br.com.bb.android.international.ui.BBInternationalExternalTransacionalActivity;
import br.com.bb.android.international.ui.BBInternationalTransactionalActivity;
import br.com.bb.android.accountmanager.ui.AccountManagerFragment;
import br.com.bb.android.telas.FragmentContainerActivitySmartphone;
import br.com.bb.android.util.AppUtil;
import br.com.bb.segmentation.client.SegmentedClientAccount;
import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/** The apps container the start opens, and logging in from it against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class AppsContainerActivitySmartphoneTest {

    /** The logon store is kept in a static field for the process; each test runs in a new application. */
    @org.junit.Before
    public void forgetTheStoreOfTheLastTest() throws Exception {
        java.lang.reflect.Field store = br.com.bb.android.accountmanager.AccountStoreHolder.class.getDeclaredField("store");
        store.setAccessible(true);
        store.set(null, null);
    }


    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    public static AppsContainerActivitySmartphone startContainer() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsContainerActivitySmartphone.class);
        intent.putExtra(AppsContainerActivitySmartphone.NOT_SHOW_SPLASH_SCREEN, true);
        AppsContainerActivitySmartphone activity = Robolectric.buildActivity(AppsContainerActivitySmartphone.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        boolean reached = condition.getAsBoolean();
        for (int i = 0; i < 400 && !reached; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
            reached = condition.getAsBoolean();
        }
        if (!reached) {
            fail("condition not reached; dialog: " + latestDialogMessage());
        }
    }

    static SegmentedClientAccount account(String branch, String number, int holder) {
        SegmentedClientAccount account = new SegmentedClientAccount();
        account.setClientBranch(branch);
        account.setAccountNumber(number);
        account.setHolder(holder);
        return account;
    }

    /** Whether the activity has started the given screen (other intents, such as permission requests, are passed over). */
    static boolean started(android.app.Activity activity, Class<?> screen) {
        return startedIntent(activity, screen) != null;
    }

    public static Intent startedIntent(android.app.Activity activity, Class<?> screen) {
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }

    private long loginRequests() {
        return server.requests().stream().filter(r -> r.path.endsWith("ServicoLogin/login")).count();
    }

    static String latestDialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : String.valueOf(((TextView) dialog.findViewById(android.R.id.message)).getText());
    }

    @Test
    public void logsInAndOpensTheMenu() throws Exception {
        AppsContainerActivitySmartphone activity = startContainer();
        activity.getLoginFragmentsFlowHandler().executeLoginProcedure(account("1234-3", "56789-2", 1), "12345678", true);
        await(() -> started(activity, FragmentContainerActivitySmartphone.class));

        LocalServer.Request login = server.requests().stream().filter(r -> r.path.endsWith("ServicoLogin/login")).findFirst().get();
        assertEquals("12345678", login.param("senhaConta"));
        assertEquals("MARIA DA SILVA", br.com.bb.android.api.session.ApplicationSession.getInstance().getLoggedClientAccount().getClientName());
    }

    @Test
    public void aNewDigitalAccountIsWelcomedWhenItLogsIn() throws Exception {
        server.route(null, ".*/servico/ServicoTelaBoasVindasContaDigital/telaBoasVindasContaDigital", req -> LocalServer.Response.json(
                "{\"servicoTelaBoasVindasContaDigital\":{\"protocolo\":{\"parametros\":[[\"titulo\",\"Bem-vindo\"],[\"mensagem\",\"Conta pronta.\"]]}}}"));
        // the account opening hands over the new account, to be welcomed
        br.com.bb.android.api.parser.BBProtocol opened = new br.com.bb.android.api.parser.BBProtocol();
        java.util.HashMap<String, String> params = new java.util.HashMap<>();
        params.put("agencia", "1234-3");
        params.put("conta", "56789-2");
        params.put("exibirBoasVindas", "true");
        opened.setParameters(params);
        new br.com.bb.android.protocols.InsertAccountHandler<>(opened).handle(RuntimeEnvironment.getApplication(), null, null, null, null);

        AppsContainerActivitySmartphone activity = startContainer();
        activity.getLoginFragmentsFlowHandler().executeLoginProcedure(account("1234-3", "56789-2", 1), "12345678", true);
        Intent[] menuIntent = new Intent[1];
        await(() -> (menuIntent[0] = startedIntent(activity, FragmentContainerActivitySmartphone.class)) != null);
        // the tutorial was seen on an earlier visit
        br.com.bb.android.util.UserPreferences.getInstance().checkFirstTimeAccessed(activity);
        FragmentContainerActivitySmartphone menu = Robolectric.buildActivity(FragmentContainerActivitySmartphone.class, menuIntent[0]).setup().get();
        await(() -> menu.getFragmentManager().findFragmentByTag(br.com.bb.android.protocols.BBProtocolDialog.TAG) != null);
        ShadowLooper.idleMainLooper();
        Dialog welcome = ((android.app.DialogFragment) menu.getFragmentManager().findFragmentByTag(br.com.bb.android.protocols.BBProtocolDialog.TAG)).getDialog();
        assertEquals("Conta pronta.", ((TextView) welcome.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void refusedLoginsShowTheErrorAndOpenNoMenu() throws Exception {
        AppsContainerActivitySmartphone activity = startContainer();
        String different = activity.getString(br.com.bb.android.R.string.app_login_error_different_accounts);
        String invalid = activity.getString(br.com.bb.android.R.string.app_login_error_data_error);

        // wrong password: the server answers without the account
        activity.getLoginFragmentsFlowHandler().executeLoginProcedure(account("1234-3", "56789-2", 1), "00000000", true);
        await(() -> different.equals(latestDialogMessage()));

        // empty password: refused before any request
        long logins = loginRequests();
        activity.getLoginFragmentsFlowHandler().executeLoginProcedure(account("1234-3", "56789-2", 1), "", true);
        await(() -> invalid.equals(latestDialogMessage()));
        assertEquals(logins, loginRequests());

        // server error
        server.route("POST", ".*/servico/ServicoLogin/login", req -> LocalServer.Response.json(500, "{}"));
        String serverError = activity.getString(br.com.bb.android.R.string.app_login_time_out);
        activity.getLoginFragmentsFlowHandler().executeLoginProcedure(account("1234-3", "56789-2", 1), "12345678", true);
        await(() -> serverError.equals(latestDialogMessage()));

        assertFalse(started(activity, FragmentContainerActivitySmartphone.class));
    }

    @Test
    public void aNewClientTypesItsAccountAndLogsIn() throws Exception {
        AppsContainerActivitySmartphone activity = startContainer();
        activity.findViewById(br.com.bb.android.R.id.access_my_account).performClick();
        await(() -> activity.findViewById(br.com.bb.android.R.id.dependenciaOrigem) != null);
        ((TextView) activity.findViewById(br.com.bb.android.R.id.dependenciaOrigem)).setText("43214");
        ((TextView) activity.findViewById(br.com.bb.android.R.id.numeroContratoOrigem)).setText("111112");
        TextView password = activity.findViewById(br.com.bb.android.R.id.senhaConta);
        android.view.View enter = activity.findViewById(br.com.bb.android.R.id.idLogin_Login);

        // empty password: the mandatory-field message, nothing sent
        enter.performClick();
        assertEquals(activity.getString(br.com.bb.android.R.string.app_field) + " " + password.getHint() + " "
                + activity.getString(br.com.bb.android.R.string.app_mandatory), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().stream().noneMatch(r -> r.path.contains("ServicoTitularidade") || r.path.contains("ServicoLogin")));

        // wrong password: refused
        password.setText("00000000");
        enter.performClick();
        await(() -> activity.getString(br.com.bb.android.R.string.app_login_error_different_accounts).equals(latestDialogMessage()));

        password.setText("11223344");
        enter.performClick();
        await(() -> started(activity, FragmentContainerActivitySmartphone.class));
        LocalServer.Request login = server.requests().stream().filter(r -> r.path.endsWith("ServicoLogin/login")).reduce((a, b) -> b).get();
        assertEquals("4321-4", login.param("dependenciaOrigem"));
        assertEquals("11111-2", login.param("numeroContratoOrigem"));
        assertEquals("ANA SOUZA", br.com.bb.android.api.session.ApplicationSession.getInstance().getLoggedClientAccount().getClientName());
    }

    @Test
    public void anAppNeedingAnAccountOpensTheLoginContainer() {
        AppsContainerActivitySmartphone activity = startContainer();
        AppsContainerPage.RowColumn deposit = new AppsContainerPage.RowColumn();
        deposit.setAppIdentifier(AppIdentifier.DEPOSITO);
        activity.onAppClicked(deposit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Intent next = startedIntent(activity, br.com.bb.android.login.LoginContainerActivitySmartphone.class);
        assertNotNull(next);
        br.com.bb.android.login.LoginContainerActivitySmartphone login = Robolectric.buildActivity(br.com.bb.android.login.LoginContainerActivitySmartphone.class, next).setup().get();
        assertNotNull(login.getSupportFragmentManager().findFragmentByTag(br.com.bb.android.login.LoginContainerActivitySmartphone.FRAGMENT_LOGIN_TAG));
    }

    @Test
    public void internationalLogsInKeepsTheAccountAndOpensItsArea() throws Exception {
        AppsContainerActivitySmartphone activity = startContainer();
        AppsContainerPage.RowColumn international = new AppsContainerPage.RowColumn();
        international.setAppIdentifier(AppIdentifier.BB_INTERNATIONAL);
        activity.onAppClicked(international);
        Intent managerIntent = startedIntent(activity, BBInternationalAccountManagerActivity.class);
        BBInternationalAccountManagerActivity manager = Robolectric.buildActivity(BBInternationalAccountManagerActivity.class, managerIntent).setup().get();

        // no international account is kept yet: its login asks for one; a wrong password is refused
        ((TextView) manager.findViewById(br.com.bb.android.R.id.user_input)).setText("BR7654321");
        ((TextView) manager.findViewById(br.com.bb.android.R.id.password_input)).setText("00000000");
        manager.findViewById(br.com.bb.android.R.id.login_button).performClick();
        await(() -> manager.getString(br.com.bb.android.R.string.app_login_error_unknown_error).equals(latestDialogMessage()));

        ((TextView) manager.findViewById(br.com.bb.android.R.id.password_input)).setText("99887766");
        manager.findViewById(br.com.bb.android.R.id.login_button).performClick();
        Intent[] area = new Intent[1];
        await(() -> (area[0] = startedIntent(manager, BBInternationalTransactionalActivity.class)) != null);
        BBInternationalTransactionalActivity transactional = Robolectric.buildActivity(BBInternationalTransactionalActivity.class, area[0]).setup().get();
        await(() -> TabelaActivityTest.texts(transactional.getWindow().getDecorView()).contains("USD 2.390,10"));

        // the drawer menu lists the stand-in's items; one opens its screen
        ArrayList<android.view.View> item = new ArrayList<>();
        await(() -> {
            transactional.findViewById(br.com.bb.android.R.id.left_drawer).findViewsWithText(item, "Extrato", android.view.View.FIND_VIEWS_WITH_TEXT);
            return !item.isEmpty();
        });
        ((android.view.View) item.get(0).getParent()).performClick();
        await(() -> "extrato".equals(transactional.getCurrentScreen().getName()));

        // opened again, the manager lists the kept account; its details link opens the device's temporary-password screen
        BBInternationalAccountManagerActivity again = Robolectric.buildActivity(BBInternationalAccountManagerActivity.class, managerIntent).setup().get();
        assertEquals("CARLOS MENDES", ((TextView) again.findViewById(br.com.bb.android.R.id.account_name_text)).getText().toString());
        again.findViewById(br.com.bb.android.R.id.details_area).performClick();
        ShadowLooper.idleMainLooper();
        again.findViewById(br.com.bb.android.R.id.details_link).performClick();
        Intent[] external = new Intent[1];
        await(() -> (external[0] = startedIntent(again, BBInternationalExternalTransacionalActivity.class)) != null);
        BBInternationalExternalTransacionalActivity password = Robolectric.buildActivity(BBInternationalExternalTransacionalActivity.class, external[0]).setup().get();
        await(() -> TabelaActivityTest.texts(password.getWindow().getDecorView()).contains("autorizado para BR7654321"));

        // choosing the kept account logs in with only the password typed
        BBInternationalAccountManagerActivity last = Robolectric.buildActivity(BBInternationalAccountManagerActivity.class, managerIntent).setup().get();
        last.findViewById(br.com.bb.android.R.id.details_area).performClick();
        ShadowLooper.idleMainLooper();
        ((TextView) last.findViewById(br.com.bb.android.R.id.password_input)).setText("99887766");
        last.findViewById(br.com.bb.android.R.id.login_button).performClick();
        await(() -> started(last, BBInternationalTransactionalActivity.class));
        assertEquals("BR7654321", server.requests().stream().filter(r -> r.path.endsWith("LoginServico/login")).reduce((a, b) -> b).get().param("chave"));
    }

    @Test
    public void moreAppsOpensWithTheAppsLeftOutOfTheContainer() {
        AppsContainerActivitySmartphone activity = startContainer();
        AppsContainerPage.RowColumn moreApps = new AppsContainerPage.RowColumn();
        moreApps.setAppIdentifier(AppIdentifier.MORE_APPS);
        activity.onAppClicked(moreApps);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreAppsActivity.class.getName(), next.getComponent().getClassName());
        // the system hands the intent over through a parcel
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MoreAppsActivity more = Robolectric.buildActivity(MoreAppsActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        ListView list = more.findViewById(br.com.bb.android.R.id.more_apps_list_view);
        assertTrue(list.getAdapter().getCount() > 0);
    }

    @Test
    public void thirdExitOffersTheRatingOnTheNextOpen() {
        RatingEncourageManager rating = new RatingEncourageManager(RuntimeEnvironment.getApplication());
        rating.onExitButtonClick();
        rating.onExitButtonClick();
        assertNull(startContainer().getSupportFragmentManager().findFragmentByTag("rating encourage"));

        rating.onExitButtonClick();
        DialogFragment dialog = (DialogFragment) startContainer().getSupportFragmentManager().findFragmentByTag("rating encourage");
        assertNotNull(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, rating.getNumberOfClicks());
    }

    @Test
    public void aRatingOfferTheSystemRebuiltStillTakesTheAnswer() {
        RatingEncourageManager rating = new RatingEncourageManager(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 3; i++) {
            rating.onExitButtonClick();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsContainerActivitySmartphone.class);
        intent.putExtra(AppsContainerActivitySmartphone.NOT_SHOW_SPLASH_SCREEN, true);
        org.robolectric.android.controller.ActivityController<AppsContainerActivitySmartphone> controller =
                Robolectric.buildActivity(AppsContainerActivitySmartphone.class, intent).setup();
        ShadowLooper.idleMainLooper();
        // a rotation: the system rebuilds the offer that was showing
        controller.recreate();
        ShadowLooper.idleMainLooper();
        DialogFragment rebuilt = null;
        for (androidx.fragment.app.Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (rebuilt == null && "rating encourage".equals(fragment.getTag())) {
                rebuilt = (DialogFragment) fragment;
            }
        }
        ((AlertDialog) rebuilt.getDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(startContainer().getSupportFragmentManager().findFragmentByTag("rating encourage"));
    }

    @Test
    public void aNewClientOpensAnAccountForItselfAndForItsCompany() throws Exception {
        // a new client: no session left by the other tests
        session2.ApplicationSession.logout();
        AppsContainerActivitySmartphone container = startContainer();
        container.findViewById(br.com.bb.android.R.id.open_account).performClick();
        Intent options = startedIntent(container, br.com.bb.android.openaccount.OpenAccountActivity.class);
        android.app.Activity kinds = Robolectric.buildActivity(br.com.bb.android.openaccount.OpenAccountActivity.class, options).setup().get();
        ListView list = kinds.findViewById(br.com.bb.android.R.id.openAccountTypes);
        String[][] typed = {{"cpf", "12345678909", "CPF", "ContaDigital"}, {"cnpj", "12345678000195", "CNPJ", "ContaDigitalMEI"}};
        for (int kind = 0; kind < 2; kind++) {
            int which = kind;
            list.performItemClick(list.getAdapter().getView(kind, null, list), kind, kind);
            Intent next = shadowOf(kinds).getNextStartedActivity();
            android.app.Activity opening = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(android.app.Activity.class), next).setup().get();
            android.view.View screen = opening.getWindow().getDecorView();
            // PF, then PJ: the three tutorial pages, each with its texts; the last one's button opens the entry form
            for (int page = 0; page < 3; page++) {
                int shown = page;
                await(() -> opening.findViewById(br.com.bb.android.R.id.tutorial_pager) != null);
                ((androidx.viewpager.widget.ViewPager) opening.findViewById(br.com.bb.android.R.id.tutorial_pager)).setCurrentItem(shown);
                ShadowLooper.idleMainLooper();
                for (String text : new String[] {"title", "subtitle"}) {
                    String expected = opening.getString(opening.getResources().getIdentifier("open_account_tutorial" + (shown + 1) + "_" + text, "string", opening.getPackageName()));
                    assertTrue(expected, br.com.bb.android.telas.mapper.MoneyScreensTest.shows(screen, expected));
                }
            }
            opening.findViewById(br.com.bb.android.R.id.open_acc_button).performClick();
            java.util.function.Function<String, android.view.View> named = name -> {
                java.util.ArrayList<android.view.View> found = new java.util.ArrayList<>();
                screen.findViewsWithText(found, name, android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                return found.isEmpty() ? null : found.get(0);
            };
            await(() -> named.apply("abrirConta") != null);
            ((TextView) named.apply("nome")).setText("Maria Souza");
            // the document is required: the form refuses to send without it
            named.apply("abrirConta").performClick();
            ShadowLooper.idleMainLooper();
            java.util.ArrayList<android.view.View> refusal = new java.util.ArrayList<>();
            screen.findViewsWithText(refusal, "Informe o " + typed[which][2] + ".", android.view.View.FIND_VIEWS_WITH_TEXT);
            assertTrue(refusal.get(0).isShown());
            assertTrue(server.requests().stream().noneMatch(r -> r.path.endsWith("/" + typed[which][3] + "/abrirConta")));

            ((TextView) named.apply(typed[which][0])).setText(typed[which][1]);
            named.apply("abrirConta").performClick();
            // the stand-in numbers the proposal and answers with what was typed
            String answer = "Proposta " + java.time.Year.now() + "00000" + (which + 1) + " recebida: conta de Maria Souza, "
                    + typed[which][2] + " " + typed[which][1] + ".";
            await(() -> br.com.bb.android.telas.mapper.MoneyScreensTest.shows(screen, answer));
        }
    }
}
