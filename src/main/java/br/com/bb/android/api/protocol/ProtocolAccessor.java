package br.com.bb.android.api.protocol;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.parser.BBProtocol;

import logging.Logger;

/**
 * Classe que aplica um padrão de Accessor para um protocol handler.
 */
public class ProtocolAccessor<T, A extends Activity> {
    /**
     * protocol handler
     */
    private ProtocolHandler<T, A> mProtocolHandler;
    /**
     * padrão do protocolo.
     */
    private String mProtocolPattern;
    /**
     * Contexto atual da execução, utilizado para configurar o protocol handler.
     */
    private Context mContext;
    /**
     * Protocolo do serviço, utilizado para configurar o protocol handler.
     */
    private BBProtocol mBBProtocol;

    /**
     * Construtor.
     *
     * @param protocolPattern protocolPattern
     * @param context         {@link Context}
     * @throws ProtocolExecutorConfigException {@link ProtocolExecutorConfigException}
     */
    public ProtocolAccessor(String protocolPattern, Context context) throws ProtocolExecutorConfigException {
        mProtocolPattern = protocolPattern;
        mContext = context;
        mBBProtocol = null;
        // config() runs in the constructor, so a construction error surfaces as an exception and
        // no partially configured accessor is returned.
        config();
    }

    /**
     * Construtor.
     *
     * @param protocolPattern protocolPattern
     * @param context         {@link Context}
     * @param bbProtocol      {@link BBProtocol}
     * @throws ProtocolExecutorConfigException {@link ProtocolExecutorConfigException}
     */
    public ProtocolAccessor(String protocolPattern, BBProtocol bbProtocol, Context context)
            throws ProtocolExecutorConfigException {
        mProtocolPattern = protocolPattern;
        mContext = context;
        mBBProtocol = bbProtocol;
        config();
    }

    /**
     * Realiza a configuracao do acessor de protocol handler.
     *
     * @throws ProtocolExecutorConfigException {@link ProtocolExecutorConfigException}
     */
    @SuppressWarnings("unchecked")
    private void config() throws ProtocolExecutorConfigException {
        try {
            // A new handler is created on every construction, while the factory comes from the
            // shared cache. A null bbProtocol is passed through as is.
            this.mProtocolHandler = (ProtocolHandler<T, A>) ProtocolFactoryProxy.getInstance()
                    .getFactory(mProtocolPattern, mBBProtocol, mContext)
                    .newInstance(this.mContext, this.mBBProtocol);
        } catch (ProtocolHandlerFactoryException e) {
            // The cause is logged at debug level and rethrown wrapped, so callers see only
            // ProtocolExecutorConfigException.
            Logger.debugWithThrowable(ProtocolAccessor.class.getSimpleName(), "", e);
            throw new ProtocolExecutorConfigException(e);
        }
    }

    /**
     * Retorna o protocol handler.
     *
     * @return {@link ProtocolHandler}
     */
    public ProtocolHandler<T, A> getProtocolHandler() {
        return mProtocolHandler;
    }
}
