/*
 * Turns the text read from a scanned code into in-app navigation. The text is parsed into a path
 * and parameters, the protocol registered for that path supplies an action callback and a handler,
 * and the handler is invoked with both.
 */
package br.com.bb.android.qrcode.callback;

import android.content.Context;
import android.os.Message;
import android.widget.Toast;

import br.com.bb.android.api.config.ProtocolsConfig;
import br.com.bb.android.api.protocol.ActionCallback;
import br.com.bb.android.api.protocol.ProtocolAccessor;
import br.com.bb.android.api.protocol.ProtocolHandler;
import br.com.bb.android.api.utils.camera.CodeReaderCallbackInterface;
import br.com.bb.android.urlscheme.PathDestination;
import br.com.bb.android.urlscheme.UrlSchemeUtil;

public class CodeReaderCallback implements CodeReaderCallbackInterface {

    /**
     * Apos ler um codigo, mesmo que seja uma URL invalida, voce sera notificado por esse metodo
     */
    @Override
    public void onReadCode(Context context, Message message) {
        if(context != null) {
            // Recupera o endereco da url
            PathDestination pathDestination = UrlSchemeUtil.retrievePathFromUri(context, message.obj.toString());

            // Any exception while looking up or running the protocol, such as an unknown path,
            // ends in a long toast rather than reaching the reader.
            try {
                // Pega o callback de acao
                ActionCallback actionCallback = ProtocolsConfig.getInstance().getProtocol(pathDestination.getPath()).getActionCallback(context, pathDestination.getPath(), true);

                // Inicia o protocolo
                ProtocolHandler protocolHandler = new ProtocolAccessor<>(pathDestination.getPath(), context).getProtocolHandler();
                // With no handler for the path, the code is ignored silently and no toast is
                // shown.
                if(protocolHandler != null) {
                    protocolHandler.handle(context, actionCallback, pathDestination.getPath(), pathDestination.getParameterMap(), null);
                }
            } catch (Exception e) {
                Toast.makeText(context, "Url inválida", Toast.LENGTH_LONG).show();
            }

        }
    }
}
