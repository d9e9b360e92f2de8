package br.com.bb.android.api.protocol;

import android.content.Context;

import br.com.bb.android.api.config.Protocol;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.factory.ProtocolHandlerFactory;
import br.com.bb.android.api.versionmanager.JsonVersionManager;

import logging.Logger;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Singleton que resolve os factories baseados no pattern de protocolos do sistema. O singleton
 * resolve todos os factories e mantem 1 instancia, reutilizada para as proximas invocacoes.
 * Os factories de protocol handlers devem ser thread-safe para suportar esta operacao.
 */
public class ProtocolFactoryProxy {
    /**
     * Singleton da instancia
     */
    private static final ProtocolFactoryProxy SINGLETON = new ProtocolFactoryProxy();
    /**
     * Cache local com todos os factories resolvidos.
     */
    private static final Map<Class<? extends ProtocolHandlerFactory>, ProtocolHandlerFactory> BUFFER =
            new HashMap<Class<? extends ProtocolHandlerFactory>, ProtocolHandlerFactory>();
    /**
     * Tracker utilizado para registrar o disparo do protocolo.
     */
    private ProtocolTracker protocolTracker = null;

    /**
     * Retorna o factory para o protocol informado. Caso o protocol defina um tipo de
     * version manager, o factory e construido com a instancia obtida desse version manager
     * a partir do contexto. O factory e guardado em cache e reaproveitado nas proximas chamadas.
     *
     * @param protocol {@link Protocol}
     * @param context  {@link Context}
     * @return {@link ProtocolHandlerFactory}
     * @throws ProtocolHandlerFactoryException {@link ProtocolHandlerFactoryException}
     */
    @SuppressWarnings("unchecked")
    private ProtocolHandlerFactory getFactory(Protocol protocol, Context context)
            throws ProtocolHandlerFactoryException {
        Constructor<ProtocolHandlerFactory> constructor = null;
        try {
            // The check-then-put on a plain static HashMap is unguarded. Concurrent first calls
            // can build a factory twice or corrupt the map.
            if (!BUFFER.containsKey(protocol.getFactoryClass()))
                if (protocol.getVersionManagerType() != null) {
                    // Factories with a version manager type must have a public constructor that
                    // takes a JsonVersionManager.
                    constructor = (Constructor<ProtocolHandlerFactory>) protocol
                            .getFactoryClass().getConstructor(JsonVersionManager.class);
                    BUFFER.put(
                            protocol.getFactoryClass(),
                            constructor.newInstance(protocol
                                    .getVersionManagerType().getMethod("getInstance", Context.class)
                                    .invoke(null, context)));
                } else
                    BUFFER.put(protocol.getFactoryClass(), protocol.getFactoryClass().newInstance());
            // The cache is keyed by factory class, so protocols sharing a factory class share one
            // instance even if their version manager types differ.
            return BUFFER.get(protocol.getFactoryClass());
        } catch (InstantiationException e) {
            Logger.debugWithThrowable(ProtocolFactoryProxy.class.getSimpleName(), "", e);
            throw new ProtocolHandlerFactoryException(e);
        } catch (IllegalAccessException e) {
            Logger.debugWithThrowable(ProtocolFactoryProxy.class.getSimpleName(), "", e);
            throw new ProtocolHandlerFactoryException(e);
        } catch (NoSuchMethodException e) {
            Logger.debugWithThrowable(ProtocolFactoryProxy.class.getSimpleName(), "", e);
            throw new ProtocolHandlerFactoryException(e);
        } catch (IllegalArgumentException e) {
            Logger.debugWithThrowable(ProtocolFactoryProxy.class.getSimpleName(), "", e);
            throw new ProtocolHandlerFactoryException(e);
        } catch (InvocationTargetException e) {
            Logger.debugWithThrowable(ProtocolFactoryProxy.class.getSimpleName(), "", e);
            throw new ProtocolHandlerFactoryException(e);
        }
    }

    /**
     * Retorna o factory configurado para a chave de protocolo informada. Os demais
     * parametros tambem sao usados para o rastreamento do protocolo.
     *
     * @param protocolPattern {@link String}
     * @param bbProtocol      {@link BBProtocol}
     * @param context         {@link Context}
     * @return {@link ProtocolHandlerFactory}
     * @throws ProtocolHandlerFactoryException {@link ProtocolHandlerFactoryException}
     */
    public ProtocolHandlerFactory getFactory(String protocolPattern,
                                             BBProtocol bbProtocol, Context context) throws ProtocolHandlerFactoryException {
        try {
            // Protocol lookup happens before tracking, so a pattern that is not found is never
            // tracked.
            ProtocolHandlerFactory protocolHandlerFactory = getFactory(
                    ProtocolsConfig.getInstance().getProtocol(protocolPattern, bbProtocol),
                    context
            );

            trackProtocol(protocolPattern, bbProtocol, context);

            return protocolHandlerFactory;
        } catch (ProtocolNotFoundException e) {
            Logger.debugWithThrowable(ProtocolFactoryProxy.class.getSimpleName(), "", e);
            throw new ProtocolHandlerFactoryException(e);
        }
    }

    /**
     * Construtor.
     */
    private ProtocolFactoryProxy() {

    }

    /**
     * Retorna  a instancia do factory proxy.
     *
     * @return {@link ProtocolFactoryProxy}
     */
    public static ProtocolFactoryProxy getInstance() {
        return SINGLETON;
    }

    /**
     * Adiciona o registro a partir do protocolo informado. Os demais protocolos informados são utilizados para pegar informações
     * adicionais do protocolo, ou valores alternativos.
     *
     * @param protocolPattern Protocolo
     * @param bbProtocol      BBProtocol
     * @param context         Context
     */
    private void trackProtocol(String protocolPattern, BBProtocol bbProtocol, Context context) {
        // Tracking is optional and is skipped until a tracker is set.
        if (protocolTracker == null) {
            return;
        }

        // When the pattern is null, the protocol's type is used as the name, with a fixed
        // placeholder as a last resort. A null bbProtocol here throws NullPointerException.
        if (protocolPattern == null) {
            if (bbProtocol.getType() != null) {
                protocolPattern = bbProtocol.getType();
            } else {
                protocolPattern = "PROTOCOLO_NAO_ENCONTRADO";
            }
        }

        protocolTracker.track(protocolPattern, context);
    }

    /**
     * Define o ProtocolTracker que será utilizado para rastrear os protocolos.
     *
     * @param protocolTracker ProtocolTracker
     */
    public void setProtocolTracker(ProtocolTracker protocolTracker) {
        // Not synchronized. It replaces the tracker for every caller of the singleton.
        this.protocolTracker = protocolTracker;
    }
}
