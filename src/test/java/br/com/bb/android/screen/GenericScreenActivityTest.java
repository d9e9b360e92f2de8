package br.com.bb.android.screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.Serializable;
import java.util.List;

import br.com.bb.android.api.parser.ContainerParser;
import br.com.bb.android.api.parser.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GenericScreenActivityTest {

    @Test
    public void containerWithTwoScreensShowsBoth() throws Exception {
        List<Screen> screens = new ContainerParser().parse("{\"conteiner\":{\"telas\":["
                + "{\"nome\":\"Senha\",\"titulo\":\"Senha\",\"botaoVoltar\":true,\"sessoes\":[]},"
                + "{\"nome\":\"Confirmacao\",\"titulo\":\"Confirmacao\",\"botaoVoltar\":true,\"sessoes\":[]}]}}").getScreens();
        // as the screen launcher starts it with a loaded container
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenericScreenActivity.class);
        intent.putExtra("br.com.bb.LIST_SCREEN", (Serializable) screens);

        GenericScreenActivity activity = Robolectric.buildActivity(GenericScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, activity.getBackStack().size());
        assertEquals("Confirmacao", activity.getCurrentScreen().getName());
    }
}
