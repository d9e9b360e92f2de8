package br.com.bb.android.telas.drawer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import account.type.AccountType;
import br.com.bb.android.R;
import br.com.bb.android.api.parser.ContainerParser;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.fragments.FullMenuFragment;
import br.com.bb.android.international.ui.BBInternationalTransactionalActivity;
import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmartphoneDrawerControllerTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start();
    }

    @After
    public void tearDown() {
        server.close();
    }

    @Test
    public void visibleDrawerHoldsTheFullMenuOfItsUrl() throws Exception {
        server.route(null, ".*/tela/Menu/menuTransacional", req -> LocalServer.Response.json(
                "{\"listaDeItensDoMenu\":[{\"texto\":\"Remessas\",\"acao\":\"tela/Internacional/remessa\"}]}"));
        // the account manager opens the area with the screen its action answered
        Screen screen = new ContainerParser().parse("{\"conteiner\":{\"telas\":[{\"nome\":\"Remessa\","
                + "\"titulo\":\"Remessa\",\"sessoes\":[]}]}}").getScreens().get(0);
        screen.setScreenIdentifier("tela/Internacional/remessa");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BBInternationalTransactionalActivity.class)
                .putExtra("selected_segment", AccountType.PESSOA_FISICA).putExtra("screen", screen);

        BBInternationalTransactionalActivity activity = Robolectric.buildActivity(BBInternationalTransactionalActivity.class,
                intent).setup().get();
        // the menu loads in the background: wait for its request
        boolean asked = false;
        for (int i = 0; i < 100 && !asked; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (LocalServer.Request request : server.requests()) {
                asked |= request.path.endsWith("tela/Menu/menuTransacional");
            }
        }
        assertTrue(asked);

        Fragment menu = activity.getSupportFragmentManager().findFragmentById(R.id.left_drawer);
        assertTrue(String.valueOf(menu), menu instanceof FullMenuFragment);
        assertTrue(menu.isAdded());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(activity.findViewById(R.id.left_drawer)).contains("Remessas"));
        assertEquals(androidx.drawerlayout.widget.DrawerLayout.LOCK_MODE_UNLOCKED,
                activity.getDrawerLayout().getDrawerLockMode(android.view.Gravity.START));
    }

    private static String texts(android.view.View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof android.widget.TextView) {
            out.append(((android.widget.TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }
}
