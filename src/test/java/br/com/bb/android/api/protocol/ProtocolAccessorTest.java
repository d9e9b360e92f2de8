package br.com.bb.android.api.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import br.com.bb.android.api.AsyncResult;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.webview.WebViewActivity;
import br.com.bb.android.protocols.factory.BrowserProtocolHandlerFactory;

@RunWith(RobolectricTestRunner.class)
public class ProtocolAccessorTest {

    /**
     * An action is matched against the registry (as BBConfigurationLoader fills it), its factory
     * makes the handler, and the handler does the action: here the browser opens the page.
     */
    @Test
    public void dispatchesTheActionToItsHandler() throws Exception {
        ProtocolsConfig.BUILDER.start().startProtocol().withCurrentProtocolPattern("apiteste://*")
                .withCurrentProtocolFactoryClass(BrowserProtocolHandlerFactory.class).endProtocol().build();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String action = "apiteste://abrir?url=https://www.bank.example/ajuda";

        ProtocolHandler<Screen, Activity> handler = new ProtocolAccessor<Screen, Activity>(action, activity)
                .getProtocolHandler();
        handler.handle(activity, new ActionCallback<Screen, Activity>() {
            @Override
            public void updateContextActivity(Activity contextActivity) {
            }

            @Override
            public void actionDone(AsyncResult<Screen> result) {
                fail("erro: " + result);
            }
        }, action, new HashMap<>(), null);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://www.bank.example/ajuda", started.getStringExtra("url"));
    }

    /** An action no protocol matches gives a configuration error, not a handler. */
    @Test
    public void anUnknownActionHasNoHandler() {
        try {
            new ProtocolAccessor<Screen, Activity>("semregistro:acao", Robolectric.buildActivity(Activity.class).get());
            fail();
        } catch (ProtocolExecutorConfigException e) {
            assertTrue(e.getCause() instanceof ProtocolHandlerFactoryException);
        }
    }
}
