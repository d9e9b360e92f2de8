package br.com.bb.android.watson;

import static br.com.bb.android.activity.TabelaActivityTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import br.com.bb.android.R;
import localserver.LocalServer;
import localserver.NotifRoutes;

/** The assistant's chat: a question is listed, then its answer; a question it cannot answer gets the error message. */
@RunWith(RobolectricTestRunner.class)
public class WatsonActivityTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    private static void ask(WatsonActivity activity, String question) throws InterruptedException {
        View root = activity.findViewById(android.R.id.content);
        EditText input = find(root, EditText.class);
        input.setText(question);
        find((View) input.getParent(), ImageButton.class).performClick();
        for (int i = 0; i < 100 && !input.isEnabled(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(input.isEnabled());
    }

    @Test
    public void questionAndItsAnswerAreListed() throws Exception {
        NotifRoutes.teach(server, "Como vejo meu saldo?", "Toque em Saldo na tela inicial.");
        WatsonActivity activity = Robolectric.buildActivity(WatsonActivity.class).setup().get();

        ask(activity, "Como vejo meu saldo?");
        WatsonAdapter adapter = activity.getAdapter();
        assertEquals("Como vejo meu saldo?", adapter.getItem(0).getText(activity));
        assertEquals("Toque em Saldo na tela inicial.", adapter.getItem(1).getText(activity));

        ask(activity, "Qual a cor do céu?");
        assertEquals(activity.getString(R.string.service_error_message), adapter.getItem(3).getText(activity));
    }

    @Test
    public void aRatedAnswerSendsItsRatingAndShowsTheReply() throws Exception {
        server.route(null, ".*/servico/ServicoWatson/conversa", req -> LocalServer.Response.json("{\"SaidaConversa\":{\"input\":\"Como vejo meu saldo?\","
                + "\"listAnswer\":[{\"type\":\"feedback\",\"content\":{\"writtenText\":\"Isso ajudou?\"},\"yesAnswerWritten\":\"Que bom!\",\"noAnswerWritten\":\"Vamos melhorar.\"}]}}"));
        WatsonActivity activity = Robolectric.buildActivity(WatsonActivity.class).setup().get();
        ask(activity, "Como vejo meu saldo?");

        RecyclerView list = find(activity.findViewById(android.R.id.content), RecyclerView.class);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.getChildAt(1).findViewById(R.id.watson_positive_feedback).performClick();
        for (int i = 0; i < 100 && server.requests().stream().noneMatch(r -> r.path.endsWith("avaliarResposta")); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }

        assertEquals("Que bom!", activity.getAdapter().getItem(1).getText(activity));
        assertEquals("true", server.requests().stream().filter(r -> r.path.endsWith("avaliarResposta")).findFirst().get().param("relevant"));
    }
}
