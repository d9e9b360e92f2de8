package br.com.bb.android.api.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.bb.android.telas.FragmentContainerActivitySmartphone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import br.com.bb.android.api.components.BBButton;
import br.com.bb.android.api.components.BBTextView;
import br.com.bb.android.api.parser.Container;
import br.com.bb.android.api.parser.ContainerParser;
import br.com.bb.android.api.parser.layout.ProfileType;

@RunWith(RobolectricTestRunner.class)
public class ViewUpdateControllerTest {

    private static final String CONTAINER = "{\"conteiner\":{\"telas\":[{\"nome\":\"telaSaldo\",\"titulo\":\"Saldo\","
            + "\"sessoes\":[{\"celulas\":[{\"TIPO\":\"celula\",\"componentes\":["
            + "{\"TIPO\":\"texto\",\"formato\":\"BASICO\",\"texto\":\"Saldo disponível\"},"
            + "{\"TIPO\":\"botao\",\"texto\":\"Atualizar\",\"acao\":\"tela/Saldo/consultar\"}]}]}]}]}}";

    private static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** A server container (as Proxy parses it) becomes the screen's views: its texts and buttons. */
    @Test
    public void buildsTheViewsOfTheScreen() throws Exception {
        Container container = new ContainerParser().parse(CONTAINER);
        assertEquals("telaSaldo", ViewUpdateController.findRootScreen(container).getName());
        // the program renders server screens inside its fragment container
        Activity activity = Robolectric.buildActivity(FragmentContainerActivitySmartphone.class).setup().get();

        View root = new ViewUpdateController().beginViewUpdate(container, activity, ProfileType.DEFAULT);

        List<View> views = new ArrayList<>();
        collect(root, views);
        List<String> texts = new ArrayList<>();
        boolean button = false;
        for (View v : views) {
            if (v instanceof BBTextView || v instanceof BBButton) {
                texts.add(((TextView) v).getText().toString());
            }
            button |= v instanceof BBButton;
        }
        assertTrue(texts.toString(), texts.contains("Saldo disponível"));
        assertTrue(texts.toString(), texts.contains("Atualizar"));
        assertTrue(button);
    }

    /** A text aligned in a way the app has no gravity for keeps its default gravity and is shown. */
    @Test
    public void showsATextWithAnUnknownAlignment() throws Exception {
        Container container = new ContainerParser().parse(CONTAINER.replace("\"texto\":\"Saldo disponível\"",
                "\"texto\":\"Saldo disponível\",\"alinhamentoDoTexto\":\"JUSTIFICADO\""));
        Activity activity = Robolectric.buildActivity(FragmentContainerActivitySmartphone.class).setup().get();

        List<View> views = new ArrayList<>();
        collect(new ViewUpdateController().beginViewUpdate(container, activity, ProfileType.DEFAULT), views);
        List<String> texts = new ArrayList<>();
        for (View v : views) {
            if (v instanceof BBTextView) {
                texts.add(((TextView) v).getText().toString());
            }
        }
        assertTrue(texts.toString(), texts.contains("Saldo disponível"));
    }
}
