/*
 * Re-dispatches an action named inside the protocol string to the handler configured for that
 * action. The nested enum extracts the "executarAcao" query value. ProtocolAccessor uses it to
 * find the handler, and ProtocolsConfig uses it to supply the matching callback. The inner handler
 * gets that action as its protocol string, plus the original parameters and request. Configuration
 * or lookup failures go to the caller's callback as an invalid protocol string result.
 */
package br.com.bb.android.protocols;

import android.app.Activity;
import android.content.Context;

import br.com.bb.android.api.AsyncError;
import br.com.bb.android.api.config.Protocol;
import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolAsyncResult;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.protocol.ProtocolNotFoundException;
import br.com.bb.android.api.utils.StringUtil;

import java.util.Map;

import session2.ProtocolRequest;

/**
 *
 * Protocolo para executar um nova acao dentro do handler que esta sendo utilizado.
 *
 */
public class ContextProtocolHandler<T, A extends Activity> implements ProtocolHandler<T, A> {

    @Override
    public void handle(Context context, ActionCallback<T, A> actionCallback, String protocolString,
                         Map<String, String> parameters, ProtocolRequest protocolRequest) {
        try {
            String protocolAction = QueryStringParameters.retrieveParamValueFromQueryString(
                    protocolString, QueryStringParameters.ACTION);
            ProtocolAccessor<T, A> accessor = new ProtocolAccessor<T, A>(protocolAction, context);
            Protocol protocol = ProtocolsConfig.getInstance().getProtocol(protocolAction);
            // The inner handler is given the callback configured for the action, not the caller's.
            // The caller's callback is used only on failure.
            accessor.getProtocolHandler().handle(context, (ActionCallback<T, A>) protocol.getActionCallback(context, protocolAction), protocolAction, parameters, protocolRequest);
        } catch (ProtocolExecutorConfigException | InstantiationException | IllegalAccessException
                | ProtocolNotFoundException e) {
            actionCallback.actionDone(new ProtocolAsyncResult<T>(AsyncError.INVALID_PROTOCOL_STRING));
        }
    }

    /**
     * Lists the query parameters this handler reads. Each constant holds the parameter name
     * returned by toString and a flag forwarded to StringUtil's lookup.
     */
    public enum QueryStringParameters {
        ACTION("executarAcao", true);

        private final String parameterName;
        private final boolean isActionParameter;

        QueryStringParameters(String parameterName, boolean isActionParameter) {
            this.parameterName = parameterName;
            this.isActionParameter = isActionParameter;
        }

        @Override
        public String toString() {
            return this.parameterName;
        }

        /**
         * Passes the constant's name and flag to StringUtil, which does the extraction.
         */
        public static String retrieveParamValueFromQueryString(String protocolString,
                                                               QueryStringParameters queryStringParameter) {
            return StringUtil.retrieveParamValueFromQueryString(protocolString, queryStringParameter.toString(),
                    queryStringParameter.isActionParamter());
        }

        public boolean isActionParamter() {
            return isActionParameter;
        }
    }
}
