package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import analytics2.EventLogger;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.parser.Screen;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolAsyncResult;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolFactoryProxy;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolHandlerFactoryException;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.utils.StringUtil;
import br.com.bb.android.api.versionmanager.JsonVersionManager;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import session2.ProtocolRequest;

/**
 * Classe responsavel pela chamada do protocol handler de um menu. Ela tem a responsabilidade de
 * reconhecer se existe um protocolo representado segundo o {@link BBProtocol} e suporta
 * o {@link ProtocolsConfig} ou se tem um protocolo hard coded
 * em sua string referente ao action. Ela decide qual {@link ProtocolHandler} devera ser chamado.
 */
public class MenuActionProtocolHandler<A extends Activity> extends RemoteProtocolHandler<A> {

    private BBProtocol mBBProtocol;

    /**
     * Construtor da classe
     *
     * @param jsonVersionManager {@link JsonVersionManager}
     * @param bbProtocol         {@link BBProtocol}
     */
    public MenuActionProtocolHandler(JsonVersionManager jsonVersionManager, BBProtocol bbProtocol) {
        this.mBBProtocol = bbProtocol;
        mProxyVersionManager = jsonVersionManager;
    }

    /**
     * Runs a structured protocol: resolves a specific callback when one is registered, then
     * dispatches to the factory-built handler, or to the inherited handler when the factory
     * returns null.
     */
    private void handleNewProtocol(Context context, ActionCallback<Screen, A> actionCallback,
                                   ProtocolRequest originalRequest, BBProtocol protocol) {

        // The "ACAO_BUNDLE" type is looked up by the whole protocol object and named by its type;
        // every other type is looked up and named by its action string.
        boolean isDefaultAction = "ACAO_BUNDLE".equals(protocol.getType());

        String actionName = isDefaultAction ? protocol.getType() : protocol.getAction();

        try {

            // This reassigns the caller's callback only if the lookup succeeds; on any failure the
            // callback passed in is kept.
            actionCallback = (ActionCallback<Screen, A>) (isDefaultAction ? ProtocolsConfig.getInstance()
                    .getProtocol(protocol) : ProtocolsConfig.getInstance()
                    .getProtocol(protocol.getAction()))
                    .getActionCallback(context, actionName, true);

        } catch (Exception e) {

            Logger.error("MenuActionProtocolHandler",
                    "Não foi possivel encontrar callback para o protocolo "
                            + protocol.getAction()
                            + "\nTentando utilizar a callback default");

        }

        //inicia o handler
        try {

            ProtocolHandler protocolHandler = ProtocolFactoryProxy
                    .getInstance().getFactory(actionName, protocol, context)
                    .newInstance(context, protocol);

            // A null handler from the factory falls back to the inherited remote handling with the
            // same action and parameters.
            if (protocolHandler != null) {

                protocolHandler.handle(context, actionCallback, protocol.getAction(),
                        protocol.getParameters(), originalRequest);

            } else {

                super.handle(context, actionCallback, protocol.getAction(),
                        protocol.getParameters(), originalRequest);

            }

        } catch (ProtocolHandlerFactoryException e) {

            Logger.errorWithThrowable(MenuActionProtocolHandler.class.getSimpleName(), "", e);

            // The callback may still be null here, so the error is reported only when there is
            // someone to receive it.
            if (actionCallback != null) {

                ActionCallback<Screen, A> finalActionCallback = actionCallback;

                finalActionCallback.actionDone(new ProtocolAsyncResult<Screen>(
                        AsyncError.INVALID_PROTOCOL_STRING));

            }

        }
    }

    /**
     * Runs an action string that carries its parameters as a query string, such as "name?x=1",
     * merging them with the parser's parameters.
     */
    private void handleOldProtocol(Context context, ActionCallback<Screen, A> actionCallback,
                                   String actionName,
                                   Map<String, String> parameters, ProtocolRequest protocolRequest) {

        //reune os parametros adicionados pelo parser
        Map<String, String> mergedParameters = (parameters == null) ? new HashMap<>() :
                parameters;

        // The parameters must be read from the string before the next step strips them off the
        // action name.
        mergedParameters.putAll(StringUtil.convertActionParameterToMap(actionName));

        //pega action name
        actionName = StringUtil.removeParametersFromQueryString(actionName);

        //inicia o handler
        try {

            ProtocolAccessor<?, ?> protocolAccessor = new ProtocolAccessor<>
                    (actionName, context);

            ProtocolHandler protocolHandler = protocolAccessor.getProtocolHandler();

            if (protocolHandler != null) {

                protocolHandler.handle(context, actionCallback, actionName, mergedParameters,
                        protocolRequest);

            } else {

                super.handle(context, actionCallback, actionName, mergedParameters,
                        protocolRequest);

            }

        } catch (ProtocolExecutorConfigException e) {

            Logger.errorWithThrowable(MenuActionProtocolHandler.class.getSimpleName(), "", e);

            if (actionCallback != null) {

                ActionCallback<Screen, A> finalActionCallback = actionCallback;

                finalActionCallback.actionDone(new ProtocolAsyncResult<Screen>(
                        AsyncError.INVALID_PROTOCOL_STRING));

            }
        }

    }

    /**
     * True only when the nested protocol exists and its type is registered in the config; a lookup
     * that throws ProtocolNotFoundException means false.
     */
    private boolean isNewProtocol(BBProtocol bbProtocolOld) {

        BBProtocol bbProtocol = null;

        if (bbProtocolOld != null && bbProtocolOld.getBBProtocol() != null) {

            bbProtocol = bbProtocolOld.getBBProtocol();

            try {

                ProtocolsConfig.getInstance().getProtocol(bbProtocol.getType());

            } catch (ProtocolNotFoundException e) {

                return false;

            }
        } else {

            return false;

        }

        return true;

    }

    /**
     * Metodo responsavel pela chamada do handler do action de um menu. Ele pega a actionString
     * e tenta achar um protocolo hard coded na aplicaçao; se não achar, tenta usar o protocolo
     * do {@link BBProtocol} registrado no config.
     *
     * Obs: o substring pode lançar uma exceção, tratada no proprio metodo
     *
     * @param context          Context
     * @param actionCallback   ActionCallback parametrizado com um Screen e uma activity
     * @param actionHC         String
     * @param parameters       Map com os parametros extras que podem ter vindo pelo parser
     * @param originalRequest  ProtocolRequest
     */
    @Override
    public void handle(Context context, ActionCallback<Screen, A> actionCallback, String actionHC,
                       Map<String, String> parameters, ProtocolRequest originalRequest) {

        // Any exception in this method, including one from the dispatched handler, ends up only as
        // an analytics event and never reaches the caller.
        try {
            //pega o nome do action
            String actionName = actionHC.substring(actionHC.indexOf("acao=") +
                    5, actionHC.length());

            // An empty name means "acao=" ended the string, so the nested protocol is tried. When
            // that is not registered either, nothing happens and the callback is never called.
            if (!actionName.isEmpty()) {

                try {

                    actionCallback = (ActionCallback<Screen, A>) ProtocolsConfig.getInstance()
                            .getProtocol(actionName)
                            .getActionCallback(context, actionName, true);

                } catch (Exception e) {

                    Logger.error("MenuActionProtocolHandler",
                            "Não foi possivel encontrar callback para o protocolo "
                                    + actionName
                                    + "\nTentando utilizar a callback default");
                }

                handleOldProtocol(context, actionCallback, actionName, parameters,
                        originalRequest);

            } else if (isNewProtocol(mBBProtocol)) {

                handleNewProtocol(context, actionCallback, originalRequest, mBBProtocol
                        .getBBProtocol());

            }

        } catch (Exception e) {

            Map<String, String> eventParameters = new HashMap<>();
            eventParameters.put("Exception", e.getMessage());
            EventLogger.logEventWithParams(context, "Handler Menu Action", eventParameters);

        }
    }

}
