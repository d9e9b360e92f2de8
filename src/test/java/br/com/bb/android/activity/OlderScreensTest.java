package br.com.bb.android.activity;

import static br.com.bb.android.activity.TabelaActivityTest.find;
import static br.com.bb.android.activity.TabelaActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import br.com.bb.android.BBApplication;
import br.com.bb.android.Global;
import br.com.bb.android.R;
import br.com.bb.android.customs.BBEditText;
import br.com.bb.android.customs.BBSpinner;
import br.com.bb.android.service.NavegadorService;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The older generation's other server screens, opened from the icon menu as its icons open them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BBApplication.class)
public class OlderScreensTest {

    private static final String TABELA = "{\"TIPO\":\"tabela\",\"nome\":\"%s\",\"titulo\":\"%s\",\"sessoes\":[{\"cabecalho\":\"%s\","
            + "\"celulas\":[{\"TIPO\":\"celula\",\"componentes\":[{\"TIPO\":\"texto\",\"texto\":\"%s\"}]}]}]}";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the session is a process-wide singleton: start it as a new process would
        Global.getSessao().limpaPilhaConteiner();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void selfAdjustingScreenShowsItsIcons() {
        answer("tela/Investimentos/entrada", "{\"conteiner\":{\"telas\":[{\"TIPO\":\"telaAutoAjustavel\",\"nome\":\"investimentos\","
                + "\"titulo\":\"Investimentos\",\"componentes\":[{\"TIPO\":\"icone\",\"nome\":\"Poupanca\","
                + "\"texto\":\"Poupan\\u00e7a\",\"acao\":\"tela/Poupanca/entrada\"}]}]}}");

        Activity screen = open("tela/Investimentos/entrada", AutoAjustavelActivity.class);

        String texts = texts(screen.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Poupan\u00e7a"));
    }

    @Test
    public void slidingContainerOpensAllItsScreens() {
        answer("tela/Extrato/entrada", "{\"conteiner\":{\"deslizante\":\"true\",\"telas\":["
                + String.format(TABELA, "julho", "Julho", "Saldo", "Saldo em julho: R$ 80,00") + ","
                + String.format(TABELA, "agosto", "Agosto", "Saldo", "Saldo em agosto: R$ 95,00") + "]}}");

        Activity screen = open("tela/Extrato/entrada", ConteinerActivity.class);

        String texts = texts(screen.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Saldo em julho: R$ 80,00"));
    }

    @Test
    public void moreApplicationsOpensTheStore() {
        answer("tela/MenuIconico/maisAplicacoes", "{\"conteiner\":{\"telas\":[{\"TIPO\":\"menuIconico\",\"nome\":\"loja\","
                + "\"titulo\":\"Mais aplica\\u00e7\\u00f5es\",\"icones\":[{\"TIPO\":\"icone\",\"nome\":\"Cotacao\","
                + "\"texto\":\"Cota\\u00e7\\u00e3o\",\"acao\":\"tela/Cotacao/entrada\"}]}]}}");

        Activity screen = open("tela/MenuIconico/maisAplicacoes", LojaActivity.class);

        String texts = texts(screen.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Cota\u00e7\u00e3o"));
    }

    @Test
    public void menuScreenOpensOutOfHistory() {
        answer("tela/Menu/menu", "{\"conteiner\":{\"telas\":["
                + String.format(TABELA, "menu", "Menu", "Transa\\u00e7\\u00f5es", "Transfer\\u00eancias") + "]}}");

        Activity screen = open("tela/Menu/menu", br.com.bb.android.activity.utils.TabelaMenuActivity.class);

        assertTrue((screen.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);
        String texts = texts(screen.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Transfer\u00eancias"));
    }

    @Test
    public void browserActionOpensTheBrowserScreenOnItsUrl() throws Exception {
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(menu).clearNextStartedActivities();
        br.com.bb.android.service.AcaoParseService service = new br.com.bb.android.service.AcaoParseService();

        service.processarAcao(service.parseAcao("aparelho:browser?url=https://www.bank.example/ajuda"), menu);

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(br.com.bb.android.Browser.class.getName(), next.getComponent().getClassName());
        Activity browser = Robolectric.buildActivity(br.com.bb.android.Browser.class, next).setup().get();
        android.webkit.WebView web = browser.findViewById(br.com.bb.android.R.id.webview);
        assertEquals("https://www.bank.example/ajuda", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void formSendsTheTypedValueAndChosenFormAndAsksForAnEmptyRequiredField() throws Exception {
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(menu).clearNextStartedActivities();
        tap(menu, "NFC");
        Activity form = Robolectric.buildActivity(TabelaActivity.class, next(menu)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        tap(form, "Confirmar");
        TextView message = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.txtMsg);
        assertEquals("Informe o valor.", message.getText().toString());

        find(form.getWindow().getDecorView(), BBEditText.class).setText("250,75");
        BBSpinner forma = find(form.getWindow().getDecorView(), BBSpinner.class);
        assertEquals("D\u00e9bito", ((TextView) forma.getSelectedView()).getText().toString());
        forma.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        tap(form, "Confirmar");
        Activity answer = Robolectric.buildActivity(TabelaActivity.class, next(form)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        List<String> sent = server.requests().stream().filter(r -> r.path.endsWith("/tela/NFC/confirmar"))
                .map(r -> r.param("valor") + " " + r.param("forma")).collect(Collectors.toList());
        assertEquals(List.of("250,75 credito"), sent);
        String texts = texts(answer.getWindow().getDecorView());
        assertTrue(texts, texts.contains("Valor de R$ 250,75 confirmado no cr\u00e9dito."));
    }

    private void answer(String action, String json) {
        server.route(null, "/mov-centralizador(-pj)?/" + action, req -> LocalServer.Response.json(json));
    }

    /** Taps the view that shows the text, or the nearest of its parents that answers taps. */
    public static void tap(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The screen the activity opens once its navigation (on its own thread) is done. */
    private static Intent next(Activity activity) throws InterruptedException {
        Intent next = shadowOf(activity).getNextStartedActivity();
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull("no screen opened", next);
        return next;
    }

    private static Activity open(String action, Class<? extends Activity> expected) {
        MenuIconicoActivity menu = Robolectric.buildActivity(MenuIconicoActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        new NavegadorService(menu, action).execute();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return screen;
    }
}
