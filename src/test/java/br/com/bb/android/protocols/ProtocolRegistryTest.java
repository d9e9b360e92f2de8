package br.com.bb.android.protocols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import br.com.bb.android.api.config.Protocol;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolFactoryProxy;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The action registry (res/xml/bb_configuration.xml) as the application start loads it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRegistryTest {

    /** Every entry is found from an action string written as its callers write it, and builds its handler. */
    @Test
    public void everyRegisteredFactoryAndResolverIsReachedFromAnActionString() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        List<Protocol> protocols = ProtocolsConfig.getInstance().getProtocols();
        Set<Class<?>> factories = new HashSet<>();
        Set<Class<?>> resolvers = new HashSet<>();
        for (Protocol protocol : protocols) {
            String pattern = protocol.getPattern();
            String action = pattern.endsWith("*") ? pattern.replace("*", "Modulo/entrada") : pattern + "?p=1";
            Protocol found = ProtocolsConfig.getInstance().getProtocol(action);
            assertEquals(action, protocol.getFactoryClass(), found.getFactoryClass());
            assertEquals(action, protocol.getActionCallbackResolver(), found.getActionCallbackResolver());
            ProtocolHandlerFactory factory = ProtocolFactoryProxy.getInstance().getFactory(action, null, context);
            assertTrue(action, protocol.getFactoryClass().isInstance(factory));
            factory.newInstance(context, new BBProtocol());
            assertNotNull(action, protocol.getActionCallbackResolver().newInstance());
            factories.add(protocol.getFactoryClass());
            resolvers.add(protocol.getActionCallbackResolver());
        }
        assertEquals(57, factories.size());
        assertEquals(52, resolvers.size());
    }

    /** "aparelho:ligar?numero=..." goes through the registry to the call handler, which opens the dialer. */
    @Test
    public void callActionOpensTheDialer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String action = "aparelho:ligar?numero=40040001";
        new ProtocolAccessor<String, Activity>(action, activity).getProtocolHandler()
                .handle(activity, null, action, null, null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("tel:40040001"), started.getData());
    }

    /** Pattern rules: "*" by prefix, no "?" by containment, with "?" the part before it exactly. */
    @Test
    public void patternsMatchByPrefixContainmentAndExactNameBeforeTheQuery() throws Exception {
        ProtocolsConfig config = ProtocolsConfig.getInstance();
        assertEquals("tela/*", config.getProtocol("tela/SaldoContaCorrente/entrada?conta=1").getPattern());
        assertEquals("nfc:", config.getProtocol("nfc:abrirTelaTransacoes").getPattern());
        assertEquals("aparelho:usuariosListaPJ", config.getProtocol("aparelho:usuariosListaPJ?acao=x").getPattern());
        assertEquals("aparelho:usuariosLista", config.getProtocol("aparelho:usuariosLista?acao=x").getPattern());
        BBProtocol bundle = new BBProtocol();
        bundle.setType("ACAO_BUNDLE");
        assertEquals("ACAO_BUNDLE", config.getProtocol("qualquer", bundle).getPattern());
        try {
            config.getProtocol("aparelho:ligarDepois?numero=1");
            fail("only the exact name before '?' matches");
        } catch (ProtocolNotFoundException expected) {
            // not registered
        }
    }
}
