package br.com.bb.android.telas;

import static br.com.bb.android.appscontainer.smartphone.AppsContainerActivitySmartphoneTest.await;
import static br.com.bb.android.activity.TabelaActivityTest.find;
import static br.com.bb.android.activity.TabelaActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TabHost;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import br.com.bb.android.R;
import br.com.bb.android.StartActivity;
import br.com.bb.android.activity.OlderScreensTest;
import br.com.bb.android.appscontainer.tablet.AppsContainerActivityTablet;
import br.com.bb.android.facebank.UserInfoView;
import br.com.bb.android.facebank.util.FacebankUIIds;
import br.com.bb.android.fragments.MenuFragment;
import br.com.bb.android.menu.gui.ViewPagerMenu;
import br.com.bb.android.reactnative.ReactLoginActivity;
import br.com.bb.android.user.configurations.FragmentModalView;
import localserver.LocalServer;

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
import org.robolectric.shadows.ShadowToast;

/** The tablet's logged area, which the login from the side panel opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class FragmentContainerActivityTabletTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    private boolean requested(String path) {
        return server.requests().stream().anyMatch(r -> r.path.endsWith(path));
    }

    /** From the start on a tablet: the side panel's login with the given account and password, then its logged area. */
    static FragmentContainerActivityTablet loginFromTheSidePanel(String branch, String account, String password) throws Exception {
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppsContainerActivityTablet apps = Robolectric.buildActivity(AppsContainerActivityTablet.class, next).setup().get();
        await(() -> apps.findViewById(R.id.senhaConta) != null);
        ((TextView) apps.findViewById(R.id.dependenciaOrigem)).setText(branch);
        ((TextView) apps.findViewById(R.id.numeroContratoOrigem)).setText(account);
        ((TextView) apps.findViewById(R.id.senhaConta)).setText(password);
        apps.findViewById(R.id.idLogin_Login).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ((AlertDialog) ShadowDialog.getLatestDialog()).getListView() != null);
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(1);
        Intent[] logged = new Intent[1];
        await(() -> (logged[0] = shadowOf(apps).getNextStartedActivity()) != null
                && new ComponentName(apps, FragmentContainerActivityTablet.class).equals(logged[0].getComponent()));
        return Robolectric.buildActivity(FragmentContainerActivityTablet.class, logged[0]).setup().get();
    }

    @Test
    public void loginFromTheSidePanelOpensTheLoggedAreaWithItsMenusMyPageAndModal() throws Exception {
        FragmentContainerActivityTablet tablet = loginFromTheSidePanel("1234-3", "56789-2", "87654321");

        // the facebank: the client, and the transactional menu whose submenu and screen items open
        View facebank = tablet.findViewById(R.id.left_facebank);
        await(() -> texts(facebank).contains("Cota\u00e7\u00e3o"));
        assertTrue(texts(facebank).contains("JOAO DA SILVA"));
        tap(facebank, "Conta corrente");
        await(() -> texts(facebank).contains("Dados da conta"));
        // My Page
        View area = tablet.findViewById(R.id.flReplacementContainer);
        await(() -> texts(area).contains("Ol\u00e1, JOAO DA SILVA"));
        tap(facebank, "Dados da conta");
        await(() -> texts(area).contains("Ag\u00eancia 1234-3, conta 56789-2, titular 2"));

        // the transactional area's three tabs with the menus
        MenuFragment menu = (MenuFragment) tablet.getSupportFragmentManager().findFragmentByTag(MenuFragment.TAG);
        Object[][] tabs = {{MenuFragment.TAB1, R.string.app_menu_transacional_sugestion_tab, "Dados da conta"},
                {MenuFragment.TAB2, R.string.app_menu_transacional_custom_tab, "Conta corrente"},
                {MenuFragment.TAB3, R.string.app_menu_transacional_favorite_tab, "Dados da conta"}};
        for (Object[] tab : tabs) {
            menu.getTabHost().setCurrentTabByTag((String) tab[0]);
            assertEquals(tablet.getString((Integer) tab[1]) + "\n", texts(menu.getTabHost().getCurrentTabView()));
            ViewPagerMenu pager = find(menu.getTabHost().getCurrentView(), ViewPagerMenu.class);
            await(() -> texts(pager).contains((String) tab[2]));
        }

        // the client's bar opens the configuration and profile modal
        FragmentModalView modal = openModal(tablet);
        assertEquals("Fb configurations\nFb profile\n", texts(find(modal.getView(), TabHost.class).getTabWidget()));
        modal.dismiss();

        // Sair logs out
        OlderScreensTest.tap(tablet, tablet.getString(R.string.sair));
        await(() -> requested("servico/ServicoLogin/logout"));
        Intent[] login = new Intent[1];
        await(() -> (login[0] = shadowOf(tablet).getNextStartedActivity()) != null
                && new ComponentName(tablet, ReactLoginActivity.class).equals(login[0].getComponent()));
    }

    @Test
    public void facebankTabsListTheClientsRowsAndOpenTheirScreensAndTheInvite() throws Exception {
        FragmentContainerActivityTablet tablet = loginFromTheSidePanel("1234-3", "56789-2", "87654321");
        View facebank = tablet.findViewById(R.id.left_facebank);
        View area = tablet.findViewById(R.id.flReplacementContainer);
        await(() -> texts(facebank).contains("Cota\u00e7\u00e3o"));
        // each tab, tapped as a user does once the tabs are enabled, lists its rows; a row opens its screen
        Object[][] tabs = {{FacebankUIIds.ID_TAB_RELATIONSHIP, "ANA SOUZA", "MARIA DA SILVA", "Ag. 1234-3 Cc. 56789-2"},
                {FacebankUIIds.ID_TAB_MESSAGE, "Obrigada pela transfer\u00eancia.", "Combinado, levo a sobremesa.",
                        "JOAO DA SILVA (02/06/2025 10:20): Combinado, levo a sobremesa."},
                {FacebankUIIds.ID_TAB_COMPANY, "Companhia de Energia", "Telefonia Brasil", "Pago por JOAO DA SILVA em 10/06/2025: R$ 89,90"}};
        for (Object[] tab : tabs) {
            View indicator = (View) tablet.findViewById(((FacebankUIIds) tab[0]).toId()).getParent();
            await(indicator::isEnabled);
            indicator.performClick();
            await(() -> texts(facebank).contains((String) tab[1]) && texts(facebank).contains((String) tab[2]));
            OlderScreensTest.tap(tablet, (String) tab[2]);
            await(() -> texts(area).contains((String) tab[3]));
        }
        // the relationships tab's invite button
        View relationships = (View) tablet.findViewById(FacebankUIIds.ID_TAB_RELATIONSHIP.toId()).getParent();
        await(relationships::isEnabled);
        relationships.performClick();
        await(() -> texts(facebank).contains("ANA SOUZA"));
        OlderScreensTest.tap(tablet, tablet.getString(R.string.fb_invite_friend));
        await(() -> texts(area).contains("Informe a ag\u00eancia e a conta de quem deseja convidar para um relacionamento."));
    }

    @Test
    public void newPasswordLinkShowsTheServersScreenLeadingToThePasswordSetup() throws Exception {
        Robolectric.buildActivity(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AppsContainerActivityTablet apps = Robolectric.buildActivity(AppsContainerActivityTablet.class, next).setup().get();
        await(() -> apps.findViewById(R.id.tv_newpassword) != null);
        apps.findViewById(R.id.tv_newpassword).performClick();
        View panel = apps.findViewById(R.id.rightSideContainer);
        await(() -> texts(panel).contains("Sem senha? Cadastre a senha de oito d\u00edgitos da sua conta.\nCadastrar senha\n"));
        OlderScreensTest.tap(apps, "Cadastrar senha");
        await(() -> texts(panel).contains("Informe o celular que receber\u00e1 por SMS o c\u00f3digo de libera\u00e7\u00e3o."));
    }

    @Test
    public void editOnThePersonalTabListsTheMenusItems() throws Exception {
        FragmentContainerActivityTablet tablet = loginFromTheSidePanel("1234-3", "56789-2", "87654321");
        MenuFragment menu = (MenuFragment) tablet.getSupportFragmentManager().findFragmentByTag(MenuFragment.TAG);
        menu.getTabHost().getTabWidget().getChildTabViewAt(1).performClick();
        tablet.findViewById(R.id.btEditPencil).performClick();
        View area = tablet.findViewById(R.id.flReplacementContainer);
        await(() -> texts(area).contains("Itens do menu de JOAO DA SILVA"));
        assertTrue(texts(area).contains("Dados da conta\nCota\u00e7\u00e3o\n"));
    }

    /** The client's bar opens the configuration and profile modal. */
    private static FragmentModalView openModal(FragmentContainerActivityTablet tablet) throws Exception {
        ((ViewGroup) find(tablet.findViewById(R.id.left_facebank), UserInfoView.class)).getChildAt(0).performClick();
        FragmentModalView[] modal = new FragmentModalView[1];
        await(() -> (modal[0] = (FragmentModalView) tablet.getSupportFragmentManager().findFragmentByTag(FragmentModalView.TAG)) != null
                && modal[0].getView() != null);
        return modal[0];
    }

    private long sent(String path, String param, String value) {
        return server.requests().stream().filter(r -> r.path.endsWith(path) && value.equals(r.param(param))).count();
    }

    @Test
    public void theModalKeepsThePushPreviewAndSavesTheProfile() throws Exception {
        FragmentContainerActivityTablet tablet = loginFromTheSidePanel("1234-3", "56789-2", "87654321");
        View facebank = tablet.findViewById(R.id.left_facebank);
        await(() -> texts(facebank).contains("JOAO DA SILVA"));
        ThreadPoolExecutor background = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;

        // configuration: the device does not receive pushes; turned on, long messages are previewed; the client turns that off
        FragmentModalView first = openModal(tablet);
        Switch push = first.getView().findViewById(R.id.switch_push);
        Switch preview = first.getView().findViewById(R.id.message_preview_switch);
        await(() -> requested("ServicoAlterarAutorizacaoPush/verificaStatusPush")
                && first.getView().findViewById(R.id.push_progress_bar).getVisibility() == View.GONE);
        assertFalse(push.isChecked());
        push.performClick();
        // the preview is turned on, and sent again as its switch takes it: the second answer is let in before the tap
        await(() -> requested("ServicoNotificacao/ativarNotificacoes") && sent("alterarAutorizacao", "msgLonga", "sim") == 2
                && background.getActiveCount() == 0);
        ShadowLooper.idleMainLooper();
        assertTrue(preview.getVisibility() == View.VISIBLE && preview.isChecked());
        preview.performClick();
        await(() -> sent("alterarAutorizacao", "msgLonga", "nao") == 1 && background.getActiveCount() == 0);
        ShadowLooper.idleMainLooper();
        assertTrue(preview.getVisibility() == View.VISIBLE && !preview.isChecked());
        first.getView().findViewById(R.id.btn_close).performClick();
        await(() -> tablet.getSupportFragmentManager().findFragmentByTag(FragmentModalView.TAG) == null);
        // opened again: the device's situation reports pushes on and the preview kept off
        FragmentModalView modal = openModal(tablet);
        Switch pushAgain = modal.getView().findViewById(R.id.switch_push);
        Switch previewAgain = modal.getView().findViewById(R.id.message_preview_switch);
        await(() -> requested("ServicoCadastroPush/situacaoCadastroPush") && previewAgain.getVisibility() == View.VISIBLE);
        assertTrue(pushAgain.isChecked());
        assertFalse(previewAgain.isChecked());

        // profile: a new name saved
        find(modal.getView(), TabHost.class).setCurrentTab(FragmentModalView.PROFILE_ID);
        View profile = modal.getView();
        await(() -> profile.findViewById(R.id.btn_salvar) != null);
        profile.findViewById(R.id.tv_client_name).performClick();
        ((TextView) profile.findViewById(R.id.et_client_name)).setText("Joao");
        profile.findViewById(R.id.btn_salvar).performClick();
        await(() -> sent("ServicoEditarPerfil/editarPerfil", "nomeTratamento", "Joao") == 1
                && "Perfil salvo com sucesso".equals(ShadowToast.getTextOfLatestToast()));
        await(() -> texts(facebank).contains("Joao\n"));
    }

    @Test
    public void aNamePastedWithLineBreaksIsSavedOnceWithoutThem() throws Exception {
        FragmentContainerActivityTablet tablet = loginFromTheSidePanel("1234-3", "56789-2", "87654321");
        View facebank = tablet.findViewById(R.id.left_facebank);
        await(() -> texts(facebank).contains("JOAO DA SILVA"));
        FragmentModalView modal = openModal(tablet);
        find(modal.getView(), TabHost.class).setCurrentTab(FragmentModalView.PROFILE_ID);
        View profile = modal.getView();
        await(() -> profile.findViewById(R.id.btn_salvar) != null);
        profile.findViewById(R.id.tv_client_name).performClick();
        ((TextView) profile.findViewById(R.id.et_client_name)).setText("JOAO DA SILVA\n\n");
        await(() -> "Perfil salvo com sucesso".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("JOAO DA SILVA", ((TextView) profile.findViewById(R.id.et_client_name)).getText().toString());
        assertEquals(1, sent("ServicoEditarPerfil/editarPerfil", "nomeTratamento", "JOAO DA SILVA"));
    }
}
