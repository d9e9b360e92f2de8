package br.com.bb.android.protocols;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import br.com.bb.android.actioncallback.RequestOnTransactionalAreaActionCallback;
import br.com.bb.android.api.parser.BBProtocol;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolExecutorConfigException;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.AndroidUtil;
import br.com.bb.android.api.utils.PermissionUtils;
import br.com.bb.android.telas.BaseFragmentContainerActivity;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;
import session2.ProtocolRequest;

/**
 * Reads the device phone number and forwards it to a follow-up protocol action. The action comes
 * from the BBProtocol given at construction and becomes an empty string when absent. handle puts
 * the number under "numeros" and runs the handler configured for the action with a
 * transactional-area callback. Its own callback is never used.
 */
public class GetSimCardNumbersProtocol<T, A extends Activity> implements ProtocolHandler<T, A> {

    public static final String TAG = GetSimCardNumbersProtocol.class.getSimpleName();
    private BBProtocol mBBProtocol;

    public GetSimCardNumbersProtocol(BBProtocol bbProtocol) {
        this.mBBProtocol = bbProtocol;
    }

    public GetSimCardNumbersProtocol(Object[] mParams) {
    }

    @Override
    public void handle(Context context, ActionCallback<T, A> callback, String protocolString,
                       Map<String, String> parameters, ProtocolRequest protocolRequest) {
        String protocol = null;
        try{
            protocol = mBBProtocol.getActionFromProcolAction() != null ? mBBProtocol.getActionFromProcolAction() : "";
            Map<String, String> params = new HashMap<String, String>();

            // Without READ_PHONE_STATE the action still runs with an empty map, so the follow-up
            // handler receives no "numeros" entry.
            if (PermissionUtils.checkPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                params.put("numeros", AndroidUtil.getPhoneNumber(context));
            }

            // The context is cast to BaseFragmentContainerActivity, so it must be one. A
            // ProtocolExecutorConfigException is only logged, and nothing reaches any callback.
            new ProtocolAccessor(protocol, context).getProtocolHandler().handle(context, new RequestOnTransactionalAreaActionCallback(
                    (BaseFragmentContainerActivity) context), protocol, params, null);
        } catch (ProtocolExecutorConfigException e) {
            Logger.error(TAG, "Erro ao executar o protocolo.");
        }
    }
}
